/*
 * Stateless mapper, shared through the FIRST constant, that turns a playlist array into its first
 * element.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class FirstItemFunction implements Function {
    static final Function FIRST = new FirstItemFunction();
    private FirstItemFunction() {
    }
    @Override
    public final Object apply(final Object o) {
        // Throws on an empty array, so it must run only after a non-empty check.
        return ((RadioPlaylistItem[]) o)[0];
    }
}
