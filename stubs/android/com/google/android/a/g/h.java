// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.source.ExtractorMediaSource.
package com.google.android.a.g;

import android.net.Uri;
import android.os.Handler;

public final class h implements j {

    /**
     * The app's form; the real constructor also takes an event listener. The URI is never read.
     */
    public h(Uri uri, com.google.android.a.j.f_2.a_2 dataSourceFactory, com.google.android.a.d.c_2 extractorsFactory,
            Handler eventHandler) {
    }
}
