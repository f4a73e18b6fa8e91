/*
 * Declares loading one station's playlist as a single asynchronous array of items, paged by offset
 * and count.
 */
package ru.vellanix.apps.ultima.api;

import io.reactivex.Single;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

public interface RadioPlaylistService {
    Single<RadioPlaylistItem[]> loadPlaylist(String station, Integer offset, Integer count);
}
