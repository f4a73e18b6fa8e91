/*
 * Two-argument boolean test; DiffHelper uses it for item identity.
 */
package ru.vellanix.core.util.function;

public interface PairPredicate<T, U> {
    boolean test(T t, U u);
}
