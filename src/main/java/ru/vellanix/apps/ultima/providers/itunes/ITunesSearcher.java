/*
 * Looks up iTunes items by artist, song and album, and emits the items found.
 */
package ru.vellanix.apps.ultima.providers.itunes;

import io.reactivex.Single;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;

public interface ITunesSearcher {

    Single<ITunesItem[]> searchSongs(String artist, String song, String album);
}
