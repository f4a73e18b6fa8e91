// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.
package com.google.android.a.e;

public abstract class b_2 {

    /**
     * No renderer exists here. Its nested a_2, unlike the library's
     * DecoderInitializationException, takes no arguments and carries no mimeType or decoderName.
     */
    private b_2() {
    }

    /**
     * MediaCodecRenderer.DecoderInitializationException.
     */
    public static class a_2 extends Exception {
    }
}
