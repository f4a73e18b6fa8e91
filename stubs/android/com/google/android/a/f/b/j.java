// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.metadata.id3.TextInformationFrame.
package com.google.android.a.f.b;

import com.google.android.a.f.a_2;

public final class j implements a_2.a_3 {

    /**
     * The frame id, such as "TIT2".
     */
    public final String f;

    /**
     * The text.
     */
    public final String b;

    public j(String id, String value) {
        f = id;
        b = value;
    }
}
