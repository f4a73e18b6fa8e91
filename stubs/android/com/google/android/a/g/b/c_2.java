// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory.
package com.google.android.a.g.b;

public final class c_2 {

    /**
     * The wrapped factory is ignored, whereas the library's class uses it to create the data
     * sources for HLS loading.
     */
    public c_2(com.google.android.a.j.f_2.a_2 dataSourceFactory) {
    }
}
