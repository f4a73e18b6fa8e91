/*
 * Shadow of MediaController that replaces Robolectric's canned answers for playback state,
 * metadata, extras, session activity and callbacks with calls to the real framework methods. Those
 * real methods talk to the session token's binder, which ShadowRoutedMediaSession replaces with
 * its proxy, so the two shadows work as a pair.
 */
package ru.vellanix.apps.ultima;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.PendingIntent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part (registered in robolectric.properties), the other half of {@link ShadowRoutedMediaSession}:
 * Robolectric's controller answers from values a test sets; here a controller reads the session's state
 * and hears of its changes through the session's token, as on a device.
 */
@Implements(MediaController.class)
public class ShadowRoutedMediaController extends ShadowMediaController {
    /**
     * The controller instance this shadow is attached to.
     */
    @RealObject
    private MediaController controller;

    @Implementation
    @Override
    protected PlaybackState getPlaybackState() {
        // Calls the real method, which asks the token's binder. Until the session publishes a
        // playback state, the session proxy answers null.
        return reflector(Real.class, controller).getPlaybackState();
    }

    @Implementation
    @Override
    protected MediaMetadata getMetadata() {
        return reflector(Real.class, controller).getMetadata();
    }

    @Implementation
    @Override
    protected Bundle getExtras() {
        return reflector(Real.class, controller).getExtras();
    }

    @Implementation
    @Override
    protected PendingIntent getSessionActivity() {
        return reflector(Real.class, controller).getSessionActivity();
    }

    @Implementation
    @Override
    protected void registerCallback(MediaController.Callback callback, Handler handler) {
        // The real method hands a callback stub to the binder's registerCallback, so the session's
        // later changes reach this callback.
        reflector(Real.class, controller).registerCallback(callback, handler);
    }

    @Implementation
    @Override
    protected void unregisterCallback(MediaController.Callback callback) {
        reflector(Real.class, controller).unregisterCallback(callback);
    }

    @ForType(MediaController.class)
    interface Real {
        @Direct
        PlaybackState getPlaybackState();

        @Direct
        MediaMetadata getMetadata();

        @Direct
        Bundle getExtras();

        @Direct
        PendingIntent getSessionActivity();

        @Direct
        void registerCallback(MediaController.Callback callback, Handler handler);

        @Direct
        void unregisterCallback(MediaController.Callback callback);
    }
}
