// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.a;

public final class g_2 {

    private g_2() {
    }

    /**
     * newSimpleInstance(renderersFactory, trackSelector, loadControl).
     */
    public static w a(d_2 renderersFactory, com.google.android.a.i.e_2 trackSelector, n loadControl) {
        // All three arguments are ignored and a fresh w with no renderers is returned. The library
        // builds the player's renderers from the renderers factory.
        return new w();
    }
}
