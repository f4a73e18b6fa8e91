// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.source.hls.HlsMediaSource.
package com.google.android.a.g.b;

import android.net.Uri;

public final class a_2 implements com.google.android.a.g.j {

    /**
     * The app's form; the real constructor also takes an event handler and listener. The playlist is
     * never fetched.
     */
    public a_2(Uri manifestUri, c_2 dataSourceFactory) {
    }
}
