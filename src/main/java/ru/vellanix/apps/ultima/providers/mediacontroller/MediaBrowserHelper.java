/*
 * Keeps one MediaBrowserCompat connection to MusicBrowserService per activity and publishes the
 * resulting controller as MediaControllerHolder values. getInstance caches helpers in a weak map
 * keyed by activity. The helper reacts to lifecycle events only after it is added as an observer,
 * as PlayerActivity does. ON_START connects; the connection callback builds a controller from the
 * session token, sets it on the activity and publishes it. ON_STOP clears the activity's
 * controller, disconnects and publishes an empty holder, and ON_DESTROY drops the browser and the
 * cache entry.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import ru.vellanix.apps.ultima.player.MusicBrowserService;

/**
 * Класс фасада для работы с {@link MediaBrowserCompat}
 */
public final class MediaBrowserHelper implements LifecycleObserver,
        MediaControllerProvider {

    /**
     * Получить экземпляр хелпера. Хелперы хранятся со слабой ссылкой на активити
     * @param activity Активити - владелец объекта
     * @return {@link MediaBrowserHelper}
     */
    public static MediaBrowserHelper getInstance(Activity activity) {
        // WeakHashMap is not synchronized, so the lock makes concurrent callers for the same
        // activity share one instance.
        synchronized (instances) {
            MediaBrowserHelper instance = instances.get(activity);
            if (instance == null) {
                instance = new MediaBrowserHelper(activity);
                instances.put(activity, instance);
            }
            return instance;
        }
    }

    /**
     * Private, so instances come only through getInstance and its cache.
     */
    private MediaBrowserHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The browser is built on the application context, so it does not hold the activity
        // itself.
        Context context = activity.getApplicationContext();
        ComponentName componentName = new ComponentName(context, MusicBrowserService.class);
        browser = new MediaBrowserCompat(context, componentName, connectionCallback, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onActivityStart() {
        // Connecting is asynchronous; the controller appears later through
        // connectionCallback.onConnected.
        browser.connect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onActivityStop() {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Clears the activity's controller so it no longer points at a session that is being
            // disconnected.
            MediaControllerCompat.setMediaController(activity, null);
        }
        browser.disconnect();
        // The empty holder tells current and later subscribers that no controller is available
        // now.
        publishController(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // After this the instance is no longer used; a new activity object gets a fresh helper
        // from getInstance.
        browser = null;
        Activity activity = activityRef.get();
        if (activity != null) {
            // Removes the entry at once instead of waiting for the weak key to be collected.
            instances.remove(activity);
        }
    }

    @Override
    public final Flowable<MediaControllerHolder> observe() {
        return holders.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Опубликовать текущее состояние
     * @param compat null или экземпляр {@link MediaControllerCompat}
     */
    private void publishController(MediaControllerCompat compat) {
        // A null compat becomes a holder whose mediaController is null, so subscribers always get
        // an object.
        MediaControllerHolder holder = compat == null ? new MediaControllerHolder() :
                new MediaControllerHolder(compat);
        holders.accept(holder);
    }

    /**
     * Weak keys let a collected activity drop its helper from the cache.
     */
    private static final WeakHashMap<Activity, MediaBrowserHelper> instances = new WeakHashMap<>();
    /**
     * Stores the last holder and replays it to each new subscriber; it holds nothing until the
     * first publish.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<MediaControllerHolder> holders = com.jakewharton.rxrelay2.BehaviorRelay.create();

    private MediaBrowserCompat browser;

    private final WeakReference<Activity> activityRef;

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Any failure is swallowed, so nothing is published and subscribers keep the previous
            // holder.
            try {
                MediaSessionCompat.Token token = browser.getSessionToken();
                Activity activity = activityRef.get();
                // Skips finishing activities so a late connection does not install a controller
                // into a closing screen.
                if (activity != null && !activity.isFinishing()) {
                    MediaControllerCompat compat = new MediaControllerCompat(activity
                            .getApplicationContext(), token);
                    MediaControllerCompat.setMediaController(activity, compat);
                    publishController(compat);
                }
            } catch (Throwable th) {
                // ошибки подключения игнорируются
            }
        }
    };
}
