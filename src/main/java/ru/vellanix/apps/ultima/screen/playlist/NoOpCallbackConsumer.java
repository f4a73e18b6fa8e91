/*
 * Shared stateless consumer that ignores its value; it serves as the error handler of the
 * thumbnail load.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import io.reactivex.functions.Consumer;

 final class NoOpCallbackConsumer implements Consumer {

    static final Consumer INSTANCE = new NoOpCallbackConsumer();

    private NoOpCallbackConsumer() {}

    @Override
    public void accept(Object source) {
    }

}
