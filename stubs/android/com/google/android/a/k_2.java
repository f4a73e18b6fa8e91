// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.Format.
package com.google.android.a;

public final class k_2 {

    /**
     * No instance can be made and there are no fields. The library's Format has factories such as
     * createAudioSampleFormat and fields such as sampleMimeType.
     */
    private k_2() {
    }
}
