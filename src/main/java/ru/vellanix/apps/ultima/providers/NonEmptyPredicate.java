/*
 * Stateless filter, shared through NON_EMPTY, that passes a playlist array only when it holds at
 * least one item.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.functions.Predicate;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class NonEmptyPredicate implements Predicate {
    static final Predicate NON_EMPTY = new NonEmptyPredicate();
    private NonEmptyPredicate() {
    }
    @Override
    public final boolean test(final Object o) {
        return ((RadioPlaylistItem[]) o).length > 0;
    }
}
