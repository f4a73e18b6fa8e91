/*
 * Supplier that returns a value of type T when called.
 */
package ru.vellanix.core.util.function;

public interface Provider<T> {
    T provide();
}
