// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.Player; only its EventListener is used.
package com.google.android.a;

public interface r {

    /**
     * Player.EventListener with the two callbacks the app implements.
     */
    interface a_2 {
        /**
         * onPlayerStateChanged; the state is 1 idle, 2 buffering, 3 ready or 4 ended.
         */
        void a(boolean playWhenReady, int playbackState);

        /**
         * onPlayerError.
         */
        void a(e_2 error);
    }
}
