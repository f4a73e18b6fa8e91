/*
 * Predicate that accepts playlist entries whose hasSameSong check against one fixed entry passes;
 * used to test whether a song is among the favourites.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.core.util.function.Filter;

final class SameSongFilter implements Filter {

    private final RadioPlaylistItem item;

    SameSongFilter(RadioPlaylistItem item) {
        this.item = item;
    }

    @Override
    public boolean accepts(Object object) {
        final RadioPlaylistItem item = this.item;
        return ((RadioPlaylistItem) object).hasSameSong(item);
    }

}
