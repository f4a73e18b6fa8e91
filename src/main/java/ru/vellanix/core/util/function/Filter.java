/*
 * Predicate on a single value, answering whether it is accepted.
 */
package ru.vellanix.core.util.function;

public interface Filter<T> {
    boolean accepts(T t);
}
