/*
 * Consumer whose accept returns at once, shared as one instance wherever a stream's values should
 * be ignored.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class VoidConsumer implements Consumer {
    static final Consumer INSTANCE = new VoidConsumer();

    private VoidConsumer() {
        // Do nothing
    }

    @Override
    public void accept(final Object o) {
        // Do nothing
    }
}
