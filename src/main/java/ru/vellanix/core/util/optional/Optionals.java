/*
 * Three static methods with empty bodies and no parameters. Each fits any void functional
 * interface that takes no arguments, used as a method reference.
 */
package ru.vellanix.core.util.optional;

/**
 * No-op callbacks, used as method references where a result or an event is deliberately dropped
 * (e.g. an RxJava {@code Action} for {@code onComplete}).
 */
public final class Optionals {

    private Optionals() {
    }

    /**
     * Does nothing.
     */
    public static void empty() {
    }

    /**
     * Does nothing; consumes a completion.
     */
    public static void consume() {
    }

    /**
     * Does nothing; ignores a completion.
     */
    public static void ignore() {
    }
}
