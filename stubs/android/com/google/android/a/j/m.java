// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.upstream.DefaultDataSourceFactory.
package com.google.android.a.j;

import android.content.Context;

public final class m implements f_2.a_2 {

    /**
     * All three arguments are ignored, and no data source can be created from this factory.
     */
    public m(Context context, k listener, f_2.a_2 baseDataSourceFactory) {
    }
}
