package ru.vellanix.apps.ultima.providers.itunes;

import c.a.s;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;

public interface ITunesSearcher {

    /**
     * Returns an empty array, not an error, when artist, song and album are all empty.
     */
    s<ITunesItem[]> searchSongs(String artist, String song, String album);
}
