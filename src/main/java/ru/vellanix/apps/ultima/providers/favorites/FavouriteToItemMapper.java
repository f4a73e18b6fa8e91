/*
 * Turns a stored favourite row back into a RadioPlaylistItem by keeping the song id, rebuilding
 * the air time as a Date from stored milliseconds, and wrapping artist and title in a Song.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.Date;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;

final class FavouriteToItemMapper implements Function<FavouritePlaylistItem, RadioPlaylistItem> {

    /**
     * A single shared instance is enough, because apply reads nothing but its argument. The
     * private constructor prevents other copies.
     */
    static final Function<FavouritePlaylistItem, RadioPlaylistItem> instance =
            new FavouriteToItemMapper();

    private FavouriteToItemMapper() {
    }

    @Override
    public RadioPlaylistItem apply(@NonNull FavouritePlaylistItem rawItem) {
        // A stored 0 becomes the epoch Date, so an item saved without an air time comes back with
        // epoch rather than null.
        Date airTimestamp = new Date(rawItem.getAirTimestamp());
        Song song = new Song(rawItem.getArtist(), rawItem.getTitle());
        return new RadioPlaylistItem(
                rawItem.getPlayedSongId(),
                airTimestamp,
                song);
    }
}
