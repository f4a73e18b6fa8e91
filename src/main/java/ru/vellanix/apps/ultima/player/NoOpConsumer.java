/*
 * Stateless consumer that ignores its argument; it is shared as the error handler of album-art
 * requests.
 */
package ru.vellanix.apps.ultima.player;

final class NoOpConsumer implements io.reactivex.functions.Consumer {

    static final io.reactivex.functions.Consumer instance = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void accept(Object o) {
    }
}
