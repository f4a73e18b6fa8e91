package ru.vellanix.apps.ultima.player;

import ru.vellanix.core.util.optional.Optionals;

/**
 * A single shared instance passed as a handler by MetadataListener. It does not use its argument.
 */
final class StackTraceLogger implements c.a.d.f_2 {

    static final c.a.d.f_2 errorLogger = new StackTraceLogger();

    private StackTraceLogger() {
    }

    @Override
    public final void b(Object throwable) {
        Optionals.empty();
    }
}
