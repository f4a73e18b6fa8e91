// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.SimpleExoPlayer.
package com.google.android.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the player's state and plays nothing. Events reach the listeners on the looper of the
 * thread that created the player. Nothing is read from the media, so the duration stays unknown
 * (unless a test gives one with {@link #setDuration}), state 4 never comes and the window index
 * stays 0; in-stream titles and errors come only from {@link #emitTitle} and {@link #emitError}.
 */
public final class w implements r {

    /**
     * C.TIME_UNSET, the duration of media whose length is unknown.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * The one audio session id the stand-in hands out, the same for every player.
     */
    private static final int AUDIO_SESSION_ID = 4097;

    /**
     * The audio debug listener; it is told the audio session id once the player is ready.
     */
    public com.google.android.a.a.e_2 h;

    /**
     * The metadata outputs.
     */
    public final Set<com.google.android.a.f.f_2.a_2> d = new CopyOnWriteArraySet<>();

    /**
     * The audio session id, 0 until the player is first ready after a prepare.
     */
    public int l;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Set<r.a_2> listeners = new CopyOnWriteArraySet<>();
    private int state = 1;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;
    private long duration = TIME_UNSET;
    /**
     * The position at positionRealtime; it runs on by the clock while ready and playing.
     */
    private long positionMs;
    private long positionRealtime;

    w() {
    }

    /**
     * addListener.
     */
    public void a(r.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * removeListener.
     */
    public void b(r.a_2 listener) {
        listeners.remove(listener);
    }

    /**
     * prepare: state 2 (buffering), then state 3 (ready), each posted to the player's looper.
     */
    public void a(com.google.android.a.g.j mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            a(0L);
        }
        buffer();
    }

    /**
     * getPlaybackState.
     */
    public int a() {
        return state;
    }

    /**
     * setPlayWhenReady; the listeners hear of a change at once.
     */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            rebase();
            this.playWhenReady = playWhenReady;
            for (r.a_2 listener : listeners) {
                listener.a(playWhenReady, state);
            }
        }
    }

    /**
     * getPlayWhenReady.
     */
    public boolean b() {
        return playWhenReady;
    }

    /**
     * setRepeatMode: 0 off, 1 one, 2 all.
     */
    public void a(int repeatMode) {
        // Only stored, so it changes nothing. The library's player repeats the window or the
        // playlist when playback reaches its end.
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * setVolume.
     */
    public void a(float volume) {
        // Only stored for getVolume. The library's player passes the volume on to its audio
        // renderers.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * seekTo; once prepared, the player buffers again, as a real seek does.
     */
    public void a(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionRealtime = SystemClock.elapsedRealtime();
        if (state != 1) {
            buffer();
        }
    }

    /**
     * getCurrentWindowIndex.
     */
    public int d() {
        return 0;
    }

    /**
     * getDuration.
     */
    public long e() {
        return duration;
    }

    /**
     * Test hook: the duration a real player reads from the media; unknown until set.
     */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /**
     * getCurrentPosition.
     */
    public long f() {
        boolean running = state == 3 && playWhenReady;
        return positionMs + (running ? SystemClock.elapsedRealtime() - positionRealtime : 0);
    }

    /**
     * getBufferedPosition.
     */
    public long g() {
        // Always equals the current position, because nothing is loaded ahead. The library reports
        // how far the media has been buffered.
        return f();
    }

    /**
     * getBufferedPercentage, 0 while the duration is unknown.
     */
    public int h() {
        // Stays 0 even after setDuration gives a length. The library computes this from the
        // buffered position and the duration.
        return 0;
    }

    /**
     * release: no further events are delivered.
     */
    public void c() {
        handler.removeCallbacksAndMessages(null);
        rebase();
        state = 1;
        l = 0;
    }

    /**
     * Emulates an ID3 TIT2 (title) frame in the stream: each metadata output gets it on the
     * player's looper.
     */
    public void emitTitle(String title) {
        final com.google.android.a.f.a_2 metadata =
                new com.google.android.a.f.a_2(new com.google.android.a.f.b.j("TIT2", title));
        handler.post(() -> {
            for (com.google.android.a.f.f_2.a_2 output : d) {
                output.a(metadata);
            }
        });
    }

    /**
     * Emulates a playback failure with the given cause: on the player's looper the listeners get
     * the error, then the player stops (state 1).
     */
    public void emitError(Throwable cause) {
        final e_2 error = new e_2(cause);
        handler.post(() -> {
            for (r.a_2 listener : listeners) {
                listener.a(error);
            }
            l = 0;
            setState(1);
        });
    }

    private void buffer() {
        // Both steps are posted at once, so ready follows buffering on the next looper pass. A
        // library player stays buffering until enough media has loaded.
        handler.post(() -> setState(2));
        handler.post(() -> {
            if (l == 0) {
                l = AUDIO_SESSION_ID;
                if (h != null) {
                    h.a(l);
                }
            }
            setState(3);
        });
    }

    private void setState(int state) {
        if (this.state != state) {
            rebase();
            this.state = state;
            for (r.a_2 listener : listeners) {
                listener.a(playWhenReady, state);
            }
        }
    }

    private void rebase() {
        positionMs = f();
        positionRealtime = SystemClock.elapsedRealtime();
    }
}
