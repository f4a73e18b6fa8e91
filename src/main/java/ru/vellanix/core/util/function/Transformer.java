/*
 * Function converting a value of type T into type R.
 */
package ru.vellanix.core.util.function;

public interface Transformer<T, R> {
    R transform(T t);
}
