// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.decoder.DecoderCounters.
package com.google.android.a.b;

public final class d_2 {

    /**
     * Private, with no counter fields, unlike the library's DecoderCounters, which has a public
     * constructor and fields such as renderedOutputBufferCount.
     */
    private d_2() {
    }
}
