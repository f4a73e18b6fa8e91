/*
 * Connects a Quick Settings tile to the music service through a MediaBrowserCompat and reports
 * playback to registered listeners as one of two PlayState values. Once connected, it holds a
 * MediaControllerCompat whose playback callback turns each PlaybackStateCompat into PLAYING or
 * STOPPED and sends it to the listener list. togglePlayback acts at once when a controller is
 * ready. Otherwise it sets playRequested and connects, and onConnected then performs the pending
 * toggle. Callers add a listener before checkServiceRunning, and call releaseMediaController
 * before checkStop so the old controller stops reporting.
 */
package ru.vellanix.apps.ultima.tile;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.IntDef;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.ultima.player.MediaUtils;
import ru.vellanix.apps.ultima.player.MusicBrowserService;
import ru.vellanix.apps.ultima.player.PlaybackUtils;

final class TileMediaController {

    /**
     * A source-only int annotation that limits play-state ints to PLAYING and STOPPED. ALL_STATES
     * lists both values for code that needs to loop over them.
     */
    @IntDef(value = {
            PlayState.PLAYING,
            PlayState.STOPPED
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayState {
        int PLAYING = 1;
        int STOPPED = 2;

        int[] ALL_STATES = {
                PLAYING, STOPPED
        };
    }

    /**
     * Receives each play state on the thread that runs dispatchState, which for playback changes
     * is this object's handler looper.
     */
    interface StateListener {
        void onPlayStateChanged(@PlayState int state);
    }

    private static final Class<?> serviceClass = MusicBrowserService.class;

    private final Context context;
    /**
     * Tied to the looper of the thread that builds this object, so registered playback callbacks
     * run on that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private final MediaBrowserCompat browser;

    private final List<StateListener> listeners = new ArrayList<>();

    /**
     * Package-visible. It is null until the first successful onConnected and becomes null again
     * after releaseMediaController.
     */
    MediaControllerCompat mediaController;
    /**
     * Set when a toggle arrives without a usable controller. onConnected clears it and then
     * performs the toggle.
     */
    boolean playRequested = false;

    public TileMediaController(final Context context) {
        // The application context keeps the browser from holding a reference to the caller, such
        // as the tile service.
        this.context = context.getApplicationContext();
        final ComponentName componentName = new ComponentName(this.context, serviceClass);
        browser = new MediaBrowserCompat(this.context, componentName, connectionCallback, null);
    }

    void addStateListener(final StateListener listener) {
        // Removing first keeps one entry per listener, so a repeated add does not duplicate
        // callbacks; it moves the listener to the end of the list.
        listeners.remove(listener);
        listeners.add(listener);
    }

    void removeStateListener(final StateListener listener) {
        listeners.remove(listener);
    }

    // Connects to the music service only if it is already running, otherwise reports the stopped state
    void checkServiceRunning() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean found = false;
        // Integer.MAX_VALUE asks for every running service. Each service is matched by its fully
        // qualified class name.
        final List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo info : services) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                found = true;
                break;
            }
        }
        if (found) {
            browser.connect();
        } else {
            dispatchState(PlayState.STOPPED);
        }
    }

    void checkStop() {
        browser.disconnect();
    }

    void togglePlayback() {
        // The field is read once into a local so the null check and the call use the same
        // controller.
        final MediaControllerCompat controller = mediaController;
        if (browser.isConnected() && controller != null) {
            togglePlayback(controller);
        } else {
            playRequested = true;
            try {
                browser.connect();
            } catch (IllegalStateException connecting) {
                // A connection already under way runs the request when it completes.
            }
        }
    }

    private static void togglePlayback(final MediaControllerCompat controller) {
        final PlaybackStateCompat state = controller.getPlaybackState();
        // When a media id is set, the toggle pauses or plays depending on whether the current
        // state is active. When there is none, it starts the fixed ID_LIVE_STREAM media id
        // instead.
        if (MediaUtils.getMediaId(controller) != null) {
            if (PlaybackUtils.isActive(state)) {
                controller.getTransportControls().pause();
            } else {
                controller.getTransportControls().play();
            }
        } else {
            controller.getTransportControls().playFromMediaId("ID_LIVE_STREAM", null);
        }
    }

    /**
     * Accepts a null controller, so release works before any connection has been made.
     */
    private static void unregisterCallback(final MediaControllerCompat controller, final MediaControllerCompat.Callback callback) {
        if (controller != null) {
            controller.unregisterCallback(callback);
        }
    }

    void releaseMediaController() {
        unregisterCallback(mediaController, playbackCallback);
        mediaController = null;
    }

    /**
     * Calls listeners in registration order on the calling thread.
     */
    private void dispatchState(@PlayState int state) {
        for (final StateListener listener : listeners) {
            listener.onPlayStateChanged(state);
        }
    }

    /**
     * Package-visible and final so onConnected can both call it directly and register it with the
     * controller.
     */
    final MediaControllerCompat.Callback playbackCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {
            final int playState;
            if (PlaybackUtils.isActive(state)) {
                playState = PlayState.PLAYING;
            } else {
                playState = PlayState.STOPPED;
            }
            dispatchState(playState);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // A RemoteException from building the controller is dropped. In that case
            // mediaController and playRequested keep their previous values and no state is
            // dispatched.
            try {
                // Detaches the callback from any previous controller first, so a reconnect never
                // leaves two controllers dispatching states.
                unregisterCallback(mediaController, playbackCallback);
                final MediaSessionCompat.Token token = browser.getSessionToken();
                final MediaControllerCompat controller = new MediaControllerCompat(context, token);
                // Pushes the current state right away, so the tile matches the session without
                // waiting for the next change.
                playbackCallback.onPlaybackStateChanged(controller.getPlaybackState());
                controller.registerCallback(playbackCallback, handler);
                mediaController = controller;
                if (playRequested) {
                    // Cleared before toggling so a later reconnect does not repeat the request.
                    playRequested = false;
                    togglePlayback(controller);
                }
            } catch (final RemoteException ignored) {
            }
        }
    };
}
