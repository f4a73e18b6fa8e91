package ru.vellanix.apps.ultima.player;

/**
 * Error handler for the live metadata stream. Errors are dropped.
 */
final class EmptyConsumer implements c.a.d.f_2 {

    static final c.a.d.f_2 instance = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void b(Object stringMediaMetadataCompatPair) {
    }
}
