/*
 * Stateless consumer exposed as one shared instance; accept receives values and leaves everything
 * unchanged.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class NullConsumer implements Consumer {
    static final Consumer INSTANCE = new NullConsumer();

    private NullConsumer() {
        // Do nothing
    }

    @Override
    public void accept(final Object o) {
        // Do nothing
    }
}
