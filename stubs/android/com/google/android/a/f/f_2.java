// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.metadata.MetadataRenderer.
package com.google.android.a.f;

public final class f_2 {

    private f_2() {
    }

    /**
     * MetadataRenderer.Output.
     */
    public interface a_2 {
        /**
         * onMetadata.
         */
        void a(com.google.android.a.f.a_2 metadata);
    }
}
