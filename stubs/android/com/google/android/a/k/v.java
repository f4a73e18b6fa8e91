// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.util.Util.
package com.google.android.a.k;

import android.net.Uri;

import java.util.Locale;

public final class v {

    private v() {
    }

    /**
     * inferContentType(uri), by the end of the path: 0 DASH (.mpd), 1 SmoothStreaming (.ism, .isml,
     * with or without /manifest), 2 HLS (.m3u8), 3 anything else.
     */
    public static int b(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return 3;
        }
        path = path.toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) {
            return 0;
        } else if (path.endsWith(".m3u8")) {
            return 2;
        } else if (path.matches(".*\\.ism(l)?(/manifest)?")) {
            return 1;
        }
        return 3;
    }
}
