// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory.
package com.google.android.a.j;

public final class o implements f_2.a_2 {

    /**
     * The user agent and listener are ignored, and no HTTP request is ever made.
     */
    public o(String userAgent, k listener) {
    }
}
