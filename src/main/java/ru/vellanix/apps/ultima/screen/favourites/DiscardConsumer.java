/*
 * Stateless consumer kept as a single instance; any value it receives is dropped with no side
 * effect.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class DiscardConsumer implements Consumer {
    static final Consumer INSTANCE = new DiscardConsumer();

    private DiscardConsumer() {
        // Do nothing
    }

    @Override
    public void accept(Object t) {
        // Do nothing
    }
}
