// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.trackselection.MappingTrackSelector.
package com.google.android.a.i;

public abstract class e_2 {

    e_2() {
    }
}
