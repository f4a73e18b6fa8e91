package ru.vellanix.apps.ultima.player;

import ru.vellanix.core.util.optional.Optionals;

/**
 * A single shared instance passed as a handler by MetadataListener. It does not use its argument.
 */
final class ErrorLogger implements c.a.d.f_2 {

    static final c.a.d.f_2 errorLogger = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void b(Object rate) {
        Optionals.empty();
    }
}
