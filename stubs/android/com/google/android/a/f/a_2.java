// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.metadata.Metadata.
package com.google.android.a.f;

public final class a_2 {

    /**
     * The entries.
     */
    public final a_3[] a;

    public a_2(a_3... entries) {
        a = entries;
    }

    /**
     * Metadata.Entry.
     */
    public interface a_3 {
    }
}
