/*
 * Common contract for sources of controller holders, implemented by MediaBrowserHelper and
 * FragmentMediaControllerProvider.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import io.reactivex.Flowable;

/**
 * Интерфейс поставщика интерфейсов {@link android.support.v4.media.session.MediaControllerCompat}
 */
public interface MediaControllerProvider {

    Flowable<MediaControllerHolder> observe();
}
