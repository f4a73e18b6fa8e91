/*
 * Consumer that accepts anything and has no effect, shared through one static instance instead of
 * fresh allocations.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class NoopConsumer implements Consumer {
    static final Consumer INSTANCE = new NoopConsumer();

    private NoopConsumer() {
        // Do nothing
    }

    @Override
    public void accept(final Object o) {
        // Do nothing
    }
}
