package ru.vellanix.apps.ultima.providers;

import c.a.d.g_2;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Takes element 0. Callers must filter out empty arrays first, as observe does with
 * NonEmptyPredicate.
 */
final class FirstItemFunction implements g_2 {
    static final g_2 FIRST = new FirstItemFunction();
    private FirstItemFunction() {
    }
    @Override
    public final Object a(final Object o) {
        return ((RadioPlaylistItem[]) o)[0];
    }
}
