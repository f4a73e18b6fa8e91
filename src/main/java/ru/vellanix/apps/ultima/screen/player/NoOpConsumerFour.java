/*
 * Shared Consumer that accepts any item and discards it; the private constructor keeps INSTANCE
 * the only instance.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

final class NoOpConsumerFour implements Consumer<Object> {

    static final Consumer<Object> INSTANCE = new NoOpConsumerFour();

    private NoOpConsumerFour() {
    }

    @Override
    public void accept(Object item) {
        // No operation.
    }
}
