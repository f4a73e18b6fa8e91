package ru.vellanix.apps.ultima.player;

/**
 * Error handler for album art requests. It does nothing, so a failed lookup changes no metadata.
 */
final class NoOpConsumer implements c.a.d.f_2 {

    static final c.a.d.f_2 instance = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void b(Object o) {
    }
}
