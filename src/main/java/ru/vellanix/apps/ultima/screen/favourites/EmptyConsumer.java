/*
 * Single shared consumer whose accept ignores its argument, so subscribing with it only drains
 * emissions.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class EmptyConsumer implements Consumer {
    static final Consumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
        // Do nothing
    }

    @Override
    public void accept(final Object t) {
        // Do nothing
    }
}
