package ru.vellanix.apps.ultima.providers;

import c.a.d.k;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Guards FirstItemFunction: an empty response array is dropped instead of indexing element 0.
 */
final class NonEmptyPredicate implements k {
    static final k NON_EMPTY = new NonEmptyPredicate();
    private NonEmptyPredicate() {
    }
    @Override
    public final boolean a(final Object o) {
        return ((RadioPlaylistItem[]) o).length > 0;
    }
}
