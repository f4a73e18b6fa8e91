/*
 * Adapts an ExoMediaController to the PlaybackController.Player interface and passes its state,
 * error, metadata and progress callbacks on to the PlaybackController listener. playMedia attaches
 * the four callbacks, takes locks and receivers and prepares a single item. stop detaches the
 * callbacks and releases the controller and locks. resumePlayback decides whether audio actually
 * starts, from the audio focus state and the playPending flag. The method named play pauses and
 * tears down, while pause starts or resumes playback.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.a.e.b_2;

import java.util.Collections;

import ru.vellanix.apps.ultima.player.exo.ExoMediaController;
import ru.vellanix.apps.ultima.utils.AppUtils;

final class UltimaPlayer extends PlayerBase implements PlaybackController.Player {

    private final ExoMediaController player;

    /**
     * Set when playback should start once the player is ready or focus allows it; resumePlayback
     * clears it after starting.
     */
    boolean playPending;

    /**
     * The requested volume before ducking, kept so that the full level returns when ducking ends.
     */
    private float volume = 1f;

    PlaybackController listener;

    /**
     * Any error stops and releases the player first. It then reports a pause whose reason is 2
     * when the error wraps that particular cause type, and 0 otherwise.
     */
    private final ExoMediaController.ErrorCallback errorListener = new ExoMediaController.ErrorCallback() {
        @Override
        public final void onError(Exception error) {
            stop();

            if (listener != null) {
                int what = 0;
                if (error instanceof com.google.android.a.e_2) {
                    Throwable cause = error.getCause();
                    if (cause instanceof b_2.a_2) {
                        what = 2;
                    }
                }

                listener.onPauseStateChanged(UltimaPlayer.this, what);
            }
        }
    };

    private final ExoMediaController.StateCallback playerInfoListener = new ExoMediaController.StateCallback() {

        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
        private int lastState = 1;

        // Only transitions count: lastState filters out repeated reports of the same state, and
        // ready acts only when coming from buffering.
        @Override
        public final void onStateChanged(ExoMediaController player, boolean playWhenReady, int playbackState) {
            new StringBuilder("onInfo ").append(playbackState).append(" playWhenReady ").append(playWhenReady);
            if (playbackState == 2) {
                if (lastState != playbackState) {
                    lastState = playbackState;
                    // Buffering while already playing is reported as buffering; before playback
                    // has started it is reported as connecting.
                    if (player.isPlaying()) {
                        notifyState(PlaybackStateCompat.STATE_BUFFERING);
                    } else {
                        notifyState(PlaybackStateCompat.STATE_CONNECTING);
                    }
                }
            } else if (playbackState == 4) {
                if (lastState != playbackState) {
                    lastState = playbackState;
                    // Ended stops and releases the player before the controller is told the track
                    // completed.
                    stop();
                    if (listener != null) {
                        listener.onTrackCompleted(UltimaPlayer.this);
                    }
                }
            } else if (playbackState == 3) {
                // Ready right after buffering follows playWhenReady: it resumes if set and reports
                // paused otherwise. Ready reached from idle or ended only updates lastState.
                if (lastState == 2) {
                    playPending = playWhenReady;
                    if (playWhenReady) {
                        resumePlayback();
                    } else {
                        notifyState(PlaybackStateCompat.STATE_PAUSED);
                    }
                }
                lastState = playbackState;
            } else if (playbackState == 1) {
                if (lastState != playbackState) {
                    lastState = playbackState;
                }
            }
        }
    };

    private final ExoMediaController.MetadataCallback metadataListener = new MetadataListener(this);

    private final ExoMediaController.ProgressListener positionListener = new ExoMediaController.ProgressListener() {
        @Override
        public final void onProgress(int position) {
            notifyPositionChanged(position);
        }
    };

    UltimaPlayer(Context context, AudioFocusController audioFocusController, ExoMediaController player) {
        super(context, "Player", audioFocusController);

        this.player = player;
    }

    @Override
    protected final void onFocusChanged(int focusChange) {
        // A focus change of 0 while playing marks playback as pending. Every change then goes
        // through resumePlayback, which calls play() when the focus state is 0 and otherwise
        // reapplies the volume.
        if (focusChange == 0 &&
                player.isPlaying()) {
            // обрабатываем паузу
            playPending = true;
        }
        resumePlayback();
    }

    @Override
    protected final void onPlaybackEnded() {
        // The end of base playback is handled by play(), which pauses and tears down.
        play();
    }

    private void applyVolume(float volume, int audioFocus) {
        // focus state 2 means the volume is ducked
        float duckingFactor = (audioFocus == 2) ? 0.3f : 1;
        float currentVolume = volume * duckingFactor;
        player.setVolume(Math.min(1f, currentVolume));
    }

    @Override
    public final void setVolume(float volume) {
        this.volume = volume;

        // Applied at once with the current focus state, so a change made while ducked stays
        // ducked.
        applyVolume(this.volume, audioFocus.focusState);
    }

    @Override
    public final void playMedia(String id, Uri uri, boolean isPlaying) {
        // Marked pending so that the ready state or resumePlayback starts audio once the item is
        // prepared.
        playPending = true;

        acquireWakeLock();
        registerNoisyReceiver();
        registerConnectivityReceiver();
        startPlayback();

        PlayerLocks locks = wakeLocks;
        // Checked first so that a repeated playMedia does not take the Wi-Fi lock a second time.
        if (!locks.wifiLock.isHeld()) {
            locks.wifiLock.acquire();
        }

        // Callbacks are attached before prepare, so events raised while preparing reach this
        // player; stop() detaches them.
        player.stateListener = playerInfoListener;
        player.metadataCallback = metadataListener;
        player.errorCallback = errorListener;
        player.progressListener = positionListener;

        // The id and uri are wrapped as single-element lists, so each prepare loads exactly one
        // item.
        player.prepare(Collections.singletonList(id), Collections.singletonList(uri), isPlaying);
    }

    @Override
    public final long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public final long getBufferedPosition() {
        return player.getPlayerPosition();
    }

    @Override
    public final float getVolume() {
        return volume;
    }

    @Override
    public final long getActions() {
        ExoMediaController player = this.player;
        // Play and pause are always offered. Fast forward and rewind are added only when the
        // controller can seek that way, and seek-to whenever either of them is present.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
        if (player.canSeekForward()) {
            actions |= PlaybackStateCompat.ACTION_FAST_FORWARD;
        }
        if (player.canSeekBackward()) {
            actions |= PlaybackStateCompat.ACTION_REWIND;
        }

        if (AppUtils.hasFlag(actions, PlaybackStateCompat.ACTION_FAST_FORWARD) || AppUtils.hasFlag(actions, PlaybackStateCompat.ACTION_REWIND)) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }

        return actions;
    }

    @Override
    public final void seekTo(int position) {
        int currentPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of zero or less ignores the seek. Otherwise the target is clamped to
        // 0..duration: with duration 10000, -500 becomes 0 and 12000 becomes 10000. A target equal
        // to the current position is skipped.
        if (duration > 0) {
            if (position < 0) {
                position = 0;
            } else if (position > duration) {
                position = duration;
            }

            if (position != currentPosition) {
                player.seekTo(position);
            }
        }
    }

    @Override
    public final void setListener(PlaybackController listener) {
        this.listener = listener;
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
        // Any mode but none loops the item in the player; the mode is kept for the next prepare.
        player.repeatEnabled = repeatMode != PlaybackStateCompat.REPEAT_MODE_NONE;
        if (player.player != null) {
            player.player.a(player.repeatEnabled ? 2 : 0);
        }
    }

    @Override
    public final void play() {
        // Pauses and reports paused only when playing. The teardown below runs either way but,
        // unlike in stop(), keeps the Wi-Fi lock.
        if (player.isPlaying()) {
            player.pause();

            notifyState(PlaybackStateCompat.STATE_PAUSED);
        }

        stopPlayback();
        unregisterNoisyReceiver();
        unregisterConnectivityReceiver();

        releaseWakeLock();
    }

    final void notifyPositionChanged(int value) {
        if (listener != null) {
            // Forwards the progress position to the listener's onAudioSessionId; without a
            // listener nothing happens.
            listener.onAudioSessionId(this, value);
        }
    }

    final void notifyState(int state) {
        if (listener != null) {
            listener.updatePlaybackState(this, state);
        }
    }

    @Override
    public final void pause() {
        // Marks playback pending and takes the same resources as playMedia. resumePlayback then
        // decides from the focus state whether to start.
        playPending = true;

        acquireWakeLock();
        registerNoisyReceiver();
        registerConnectivityReceiver();
        startPlayback();

        resumePlayback();
    }

    @Override
    public final void stop() {
        playPending = false;

        // stop() is also called from the error and ended callbacks, so it can run while the
        // controller is dispatching one of them.
        player.metadataCallback = null;
        player.stateListener = null;
        player.errorCallback = null;
        player.progressListener = null;

        // The position is reset to 0 only when it was playing; the player is released either
        // way.
        if (player.isPlaying()) {
            player.pause();
            notifyPositionChanged(0);
        }
        player.release();

        // изменить состояние сессии и loading, error у плеера
        stopPlayback();
        unregisterNoisyReceiver();
        unregisterConnectivityReceiver();

        releaseWifiLock();
        releaseWakeLock();
    }

    private void resumePlayback() {
        // focus state 0 means there is no audio focus
        if (audioFocus.focusState == 0) {
            play();
        } else {
            applyVolume(volume, audioFocus.focusState);

            // Without pending play only the volume is refreshed. With it, the flag is cleared
            // before starting, so a repeated resume does not start again.
            if (playPending) {
                startPlayback();

                playPending = false;

                acquireWakeLock();
                registerNoisyReceiver();
                registerConnectivityReceiver();

                // start() is skipped when already playing. STATE_PLAYING is reported only if the
                // controller then says it is playing, so a start that does not take effect reports
                // nothing.
                if (!player.isPlaying()) {
                    player.start();
                }
                if (player.isPlaying()) {
                    notifyState(PlaybackStateCompat.STATE_PLAYING);
                }
            }
        }
    }
}
