package ru.vellanix.apps.ultima.api;

import c.a.s;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Loads playlist items for one station, paged by offset and count.
 */
public interface RadioPlaylistService {
    s<RadioPlaylistItem[]> loadPlaylist(String station, Integer offset, Integer count);
}
