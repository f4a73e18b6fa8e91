// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.trackselection.DefaultTrackSelector.
package com.google.android.a.i;

public final class c_2 extends e_2 {

    /**
     * The factory is ignored and no tracks are ever selected, unlike the library's selector.
     */
    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
