package ru.vellanix.apps.ultima.providers;

import c.a.d.k;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Passes items other than the reference play whose timestamp is not earlier. A null timestamp
 * counts as 0.
 */
final class NewerItemPredicate implements k {

    private final long playedSongId;
    private final long timestamp;

    NewerItemPredicate(final long playedSongId, final long timestamp) {
        this.playedSongId = playedSongId;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean a(final Object o) {
        return ((RadioPlaylistItem) o).getPlayedSongId() != playedSongId && (timestamp <= PlaylistProviderImpl.toMillis(((RadioPlaylistItem) o).getTimestamp()));
    }
}
