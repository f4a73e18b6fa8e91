package ru.vellanix.apps.ultima.providers;

import c.a.h_2;
import c.a.l;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * getLatest emits lists published by sync, and sync refreshes them.
 */
public interface PlaylistProvider {
    l<RadioPlaylistItem> observe();
    h_2<List<RadioPlaylistItem>> getLatest();
    c.a.b_2 sync();
}
