/*
 * Shared stateless consumer that discards whatever it receives, passed where a subscribe call
 * requires a consumer.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer {

    static final Consumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {}

    // errors are ignored
    @Override
    public void accept(Object source) {
    }

}
