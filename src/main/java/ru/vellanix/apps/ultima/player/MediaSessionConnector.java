/*
 * Follows the service's current media session through a MediaControllerCompat and, while a live
 * stream is loaded, polls playback every five seconds for duration analytics. refreshSession swaps
 * the controller when the token changes; the controller callback reacts to metadata changes and
 * session teardown. updatePositionTimer starts or cancels a Timer whose PositionPollTask posts
 * message 0, which PositionReporter handles using the controller and token kept here.
 */
package ru.vellanix.apps.ultima.player;

import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.analytics.Analytics;
import ru.vellanix.apps.ultima.utils.AppUtils;

final class MediaSessionConnector {
    /**
     * Poll period; the first poll fires as soon as the timer is scheduled.
     */
    private static final long POSITION_POLL_MS = TimeUnit.SECONDS.toMillis(5);
    private final Handler.Callback messageCallback;

    private final MusicBrowserService service;

    private final Analytics listeners = new Analytics();

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionDestroyed() {
            // The ended session's timer stops; a new session starts its own.
            MediaSessionConnector.this.updatePositionTimer(null);
            MediaSessionConnector.this.refreshSession();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaSessionConnector.this.updatePositionTimer(metadata);
        }
    };
    MediaSessionCompat.Token token;
    private Timer positionTimer;
    MediaControllerCompat controller;
    private final Handler handler;

    MediaSessionConnector(MusicBrowserService service) {
        this.service = service;
        this.messageCallback = new PositionReporter(this);
        // Built with the calling thread's looper, so reports run there and not on the Timer
        // thread.
        this.handler = new Handler(this.messageCallback);

        this.refreshSession();
    }


    /**
     * Keeps controller instance up to date with current session.
     */
    private void refreshSession() {
        try {
            final MediaSessionCompat.Token oldToken = this.token;
            final MediaSessionCompat.Token newToken = this.service.getSessionToken();

            // When objectsEqual reports the tokens as equal, the controller, its callback and the
            // timer all stay as they are.
            if (AppUtils.objectsEqual(newToken, oldToken)) {
                return;
            }

            // The callback is detached from the old controller first, so events from the previous
            // session stop reaching this connector.
            if (this.controller != null) {
                this.controller.unregisterCallback(this.controllerCallback);
                this.controller = null;
            }

            this.token = newToken;

            if (this.token != null) {
                this.controller = new MediaControllerCompat(this.service, this.token);
                this.controller.registerCallback(this.controllerCallback, null);
            }

            // Re-evaluates the poll timer against the new session's metadata, or against null
            // metadata when there is no session.
            updatePositionTimer(this.controller == null ? null : this.controller.getMetadata());

        } catch (RemoteException ignored) {
        }
    }

    /**
     * Activates position timer when listening to live stream to support duration analytics.
     */
    private void updatePositionTimer(MediaMetadataCompat metadata) {
        final String mediaId = metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        if (MediaUtils.isLiveStreamId(mediaId)) {
            // Only one timer runs; repeated live metadata updates keep the existing one and do not
            // schedule another.
            if (this.positionTimer == null) {
                this.positionTimer = new Timer();
                this.positionTimer.scheduleAtFixedRate(new PositionPollTask(this.handler), 0, POSITION_POLL_MS);
            }
        } else if (this.positionTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and a fresh
            // Timer is made next time.
            this.positionTimer.cancel();
            this.positionTimer = null;
        }
    }



}
