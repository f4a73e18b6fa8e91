package ru.vellanix.apps.ultima.providers.mediacontroller;

import c.a.h_2;

/**
 * Интерфейс поставщика интерфейсов {@link android.support.v4.media.session.MediaControllerCompat}
 */
public interface MediaControllerProvider {

    /**
     * Emits controller holders; an empty holder means no controller is available.
     */
    h_2<MediaControllerHolder> observe();
}
