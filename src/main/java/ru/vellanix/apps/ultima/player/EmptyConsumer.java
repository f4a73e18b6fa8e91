/*
 * Stateless consumer that ignores its argument; its one shared instance is the error handler of
 * MetadataCache's live metadata subscription.
 */
package ru.vellanix.apps.ultima.player;

final class EmptyConsumer implements io.reactivex.functions.Consumer {

    static final io.reactivex.functions.Consumer instance = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void accept(Object stringMediaMetadataCompatPair) {
    }
}
