// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.DefaultRenderersFactory.
package com.google.android.a;

import android.content.Context;

public final class d_2 {

    /**
     * The context is ignored and no renderers can be built, where the library builds audio, video,
     * text and metadata renderers.
     */
    public d_2(Context context) {
    }
}
