/*
 * Tests whether a fetched playlist item is newer than a reference item: it must carry a different
 * played-song id and a timestamp at or after the reference time.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.functions.Predicate;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class NewerItemPredicate implements Predicate {

    private final long playedSongId;
    private final long timestamp;

    NewerItemPredicate(final long playedSongId, final long timestamp) {
        this.playedSongId = playedSongId;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean test(final Object o) {
        // A null item timestamp becomes 0 through toMillis and fails against any positive
        // reference time.
        return ((RadioPlaylistItem) o).getPlayedSongId() != playedSongId && (timestamp <= PlaylistProviderImpl.toMillis(((RadioPlaylistItem) o).getTimestamp()));
    }
}
