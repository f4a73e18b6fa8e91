// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.source.ConcatenatingMediaSource.
package com.google.android.a.g;

public final class f_2 implements j {

    /**
     * The sources are not kept, so nothing plays them in sequence as the library's concatenating
     * source does.
     */
    public f_2(j... mediaSources) {
    }
}
