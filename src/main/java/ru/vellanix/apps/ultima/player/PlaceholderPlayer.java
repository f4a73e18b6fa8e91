/*
 * Plays four bundled asset clips on repeat as a PlaybackController.Player that supports only play
 * and pause. pause() starts it: on first use, or after stop, it attaches listeners and prepares
 * the clips in shuffled order, and the state listener resumes once the controller moves from state
 * 2 to 3; later calls resume directly. play() pauses and gives back focus, receivers and wake
 * lock, while stop() also releases the controller and forces setup on the next start. Volume
 * combines the caller's level with the shared focus state, and focus changes arrive through
 * PlayerBase.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.a.e.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.ultima.player.exo.ExoMediaController;

final class PlaceholderPlayer extends PlayerBase implements PlaybackController.Player {

    private final ExoMediaController player;

    /**
     * Set through setListener; each report checks it for null, so events before that are dropped.
     */
    private PlaybackController playbackQueue;

    /**
     * Stops playback, then reports code 2 to the controller when the error is an e_2 whose cause
     * is a b_2.a_2, and 0 otherwise.
     */
    private final ExoMediaController.ErrorCallback errorListener = error -> {
        stop();
        if (playbackQueue != null) {
            int code = error instanceof com.google.android.a.e_2
                    && error.getCause() instanceof b_2.a_2 ? 2 : 0;
            playbackQueue.onPauseStateChanged(this, code);
        }
    };

    private final ExoMediaController.StateCallback infoListener = new ExoMediaController.StateCallback() {

        // Starts at 1 and tracks the last state so repeated reports of the same state act only
        // once.
        private int previousState = 1;

        @Override
        public void onStateChanged(ExoMediaController controller, boolean playWhenReady, int state) {
            new StringBuilder("onInfo ").append(state).append(" playWhenReady ").append(playWhenReady);
            // Entering state 2 reports buffering when the controller is playing and connecting
            // otherwise.
            if (state == 2) {
                if (previousState != state) {
                    previousState = state;
                    if (controller.isPlaying()) {
                        reportState(PlaybackStateCompat.STATE_BUFFERING);
                    } else {
                        reportState(PlaybackStateCompat.STATE_CONNECTING);
                    }
                }
            } else if (state == 4) {
                if (previousState != state) {
                    previousState = state;

                    stop();
                    if (playbackQueue != null)
                        playbackQueue.onTrackCompleted(PlaceholderPlayer.this);
                }
            } else if (state == 3) {
                // State 3 acts only straight after state 2: playWhenReady decides whether to
                // resume or report paused. Example: 1 to 2 to 3 with playWhenReady true resumes
                // playback.
                if (previousState == 2) {
                    resumeOnFocus = playWhenReady;
                    if (playWhenReady)
                        resumePlayback();
                    else
                        reportState(PlaybackStateCompat.STATE_PAUSED);
                }
                previousState = state;
            } else if (state == 1) {
                if (previousState != state) {
                    previousState = state;
                }
            }
        }

    };

    /**
     * True until pause() prepares the clips; stop() sets it again.
     */
    private boolean needsSetup = true;

    /**
     * Last level from setVolume, kept apart from the focus scaling in applyVolume.
     */
    private float volume = 1F;

    /**
     * Set when playback should start once focus allows; resumePlayback clears it after starting.
     */
    private boolean resumeOnFocus;

    /**
     * Example: volume 0.5 with focus state 2 gives 0.15, with state 1 gives 0.5; the result is
     * capped at 1.
     */
    private void applyVolume(float volume, int focusState) {
        float vol;
        // A ducked focus state lowers the volume
        switch (focusState) {
            case 1:
                vol = 1F;
                break;
            case 2:
                vol = 0.3F;
                break;
            default:
                vol = 1F;
                break;
        }
        player.setVolume(Math.min(1F, vol * volume));
    }

    private static final Uri[] placeholderUris;
    static {
        placeholderUris = new Uri[] { Uri.parse("asset:///sounds/noconnection1.mp4"),
                Uri.parse("asset:///sounds/noconnection2.mp4"), Uri.parse("asset:///sounds/noconnection3.mp4"),
                Uri.parse("asset:///sounds/noconnection4.mp4") };
    }

    private final ExoMediaController.ProgressListener endListener = this::reportPosition;

    /**
     * The controller is created with repeat turned on.
     */
    PlaceholderPlayer(Context context, AudioFocusController audioFocus) {
        super(context, "PlaceholderPlayer", audioFocus);

        player = new ExoMediaController(context);
        ExoMediaController controller = player;
        controller.repeatEnabled = true;
        if (controller.player != null)
            controller.player.a(2);
    }

    private void reportState(int state) {
        if (playbackQueue != null)
            playbackQueue.updatePlaybackState(this, state);
    }

    final void reportPosition(int position) {
        // The value is passed to the controller's onAudioSessionId; stop() sends 0.
        if (playbackQueue != null)
            playbackQueue.onAudioSessionId(this, position);
    }

    /**
     * With focus state 0 it pauses through play(); otherwise it applies the focus volume and, when
     * resumeOnFocus is set, takes focus, wake lock and receivers and starts the controller.
     */
    private void resumePlayback() {
        if (audioFocus.focusState == 0) {
            play();
            return;
        }

        applyVolume(volume, audioFocus.focusState);

        if (resumeOnFocus) {
            startPlayback();
            resumeOnFocus = false;

            acquireWakeLock();
            registerNoisyReceiver();
            registerConnectivityReceiver();

            if (!player.isPlaying())
                player.start();

            // Playing is reported only if the controller really started.
            if (player.isPlaying())
                reportState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    protected void onPlaybackEnded() {
        // A noisy-audio broadcast pauses through play().
        play();
    }

    @Override
    protected void onFocusChanged(int focusType) {
        // Losing focus while playing marks playback to resume, and resumePlayback then pauses
        // because focus is 0; a later focus change resumes it.
        if (focusType == 0) {
            if (player.isPlaying())
                resumeOnFocus = true;
        }
        resumePlayback();
    }

    @Override
    public void seekTo(int position) {
        // Seeking is not supported and throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void playMedia(String mediaId, Uri source, boolean playWhenReady) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setListener(PlaybackController listener) {
        this.playbackQueue = listener;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // The clips always repeat.
    }

    @Override
    public void pause() {
        // Marks playback to start; the state listener may still override this with playWhenReady.
        resumeOnFocus = true;

        acquireWakeLock();
        registerNoisyReceiver();
        registerConnectivityReceiver();
        startPlayback();

        if (needsSetup) {
            needsSetup = false;
            player.stateListener = infoListener;
            player.errorCallback = errorListener;

            List<Uri> uris = Arrays.asList(placeholderUris);
            // Arrays.asList is backed by the static array, so the shuffle reorders placeholderUris
            // itself and the order carries into the next setup.
            Collections.shuffle(uris);
            ArrayList<String> ids = new ArrayList<>(uris.size());
            for (int i = 0; i < uris.size(); i++)
                ids.add("placeholder_media_id" + i);
            player.prepare(ids, uris, true);
        } else {
            resumePlayback();
        }
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getPlayerPosition();
    }

    @Override
    public long getActions() {
        return PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
    }

    @Override
    public void play() {
        // Pausing reports the paused state only when the controller was playing; the Wi-Fi lock is
        // kept and released only by stop().
        if (player.isPlaying()) {
            player.pause();
            reportState(PlaybackStateCompat.STATE_PAUSED);
        }
        stopPlayback();

        unregisterNoisyReceiver();
        unregisterConnectivityReceiver();
        releaseWakeLock();
    }

    @Override
    public void stop() {
        // Resets setup so the next pause() prepares the clips again.
        needsSetup = true;
        resumeOnFocus = false;

        // Callbacks are removed before release so no late events reach this player.
        player.metadataCallback = null;
        player.stateListener = null;
        player.errorCallback = null;
        player.progressListener = null;
        if (player.isPlaying()) {
            player.pause();
            reportPosition(0);
        }
        player.release();
        stopPlayback();

        unregisterNoisyReceiver();
        unregisterConnectivityReceiver();

        releaseWifiLock();
        releaseWakeLock();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        // The new level is applied at once with the current focus state.
        applyVolume(this.volume, audioFocus.focusState);
    }

    @Override
    public float getVolume() {
        return volume;
    }

}
