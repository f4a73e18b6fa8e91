// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.ExoPlaybackException.
package com.google.android.a;

public final class e_2 extends Exception {

    /**
     * Only wraps the cause. The library's exception also records a type and offers
     * getSourceException, getRendererException and getUnexpectedException.
     */
    e_2(Throwable cause) {
        super(cause);
    }
}
