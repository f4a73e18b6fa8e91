// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.upstream.DataSource.
package com.google.android.a.j;

/**
 * Neither interface declares a method, unlike the library's DataSource with open, read and close,
 * and its Factory with createDataSource.
 */
public interface f_2 {

    /**
     * DataSource.Factory.
     */
    interface a_2 {
    }
}
