// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.DefaultLoadControl.
package com.google.android.a;

public final class c_2 implements n {

    /**
     * The app's form: allocator, max buffer ms, buffer for playback ms, buffer for playback after
     * rebuffer ms (the real constructor also takes a min buffer ms). Nothing is buffered here.
     */
    public c_2(com.google.android.a.j.j allocator, int maxBufferMs, long bufferForPlaybackMs,
            long bufferForPlaybackAfterRebufferMs) {
    }
}
