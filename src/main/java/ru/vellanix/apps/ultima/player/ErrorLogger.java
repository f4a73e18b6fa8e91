/*
 * Stateless consumer used as the error handler of MetadataListener's one-shot live song request;
 * it does not use its argument.
 */
package ru.vellanix.apps.ultima.player;

import ru.vellanix.core.util.optional.Optionals;

final class ErrorLogger implements io.reactivex.functions.Consumer {

    static final io.reactivex.functions.Consumer errorLogger = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Object rate) {
        Optionals.empty();
    }
}
