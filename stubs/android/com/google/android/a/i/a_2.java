// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.
package com.google.android.a.i;

public final class a_2 {

    private a_2() {
    }

    /**
     * AdaptiveTrackSelection.Factory.
     */
    public static final class a_3 {

        /**
         * The bandwidth meter is ignored, and no adaptive selections are ever created.
         */
        public a_3(com.google.android.a.j.k bandwidthMeter) {
        }
    }
}
