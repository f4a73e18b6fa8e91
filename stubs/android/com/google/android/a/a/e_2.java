// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.audio.AudioRendererEventListener.
package com.google.android.a.a;

import com.google.android.a.b.d_2;
import com.google.android.a.k_2;

/**
 * Lacks the library's onAudioDecoderInitialized and onAudioTrackUnderrun callbacks, so
 * implementers need only these four.
 */
public interface e_2 {

    /**
     * onAudioEnabled.
     */
    void c(d_2 counters);

    /**
     * onAudioDisabled.
     */
    void d(d_2 counters);

    /**
     * onAudioInputFormatChanged.
     */
    void b(k_2 format);

    /**
     * onAudioSessionId.
     */
    void a(int audioSessionId);
}
