/*
 * Holds static list searches. firstIndexOf walks a list in order and stops at the first match.
 */
package ru.vellanix.core.util;

import java.util.List;

import ru.vellanix.core.util.function.Filter;

/**
 * List helpers.
 */
public final class Collect {

    private Collect() {
    }

    /**
     * @return Index of the first item the filter accepts, or -1 if none does (or the list is null).
     */
    public static <T> int firstIndexOf(List<? extends T> list, Filter<? super T> filter) {
        if (list != null) {
            // Example: the list [a, b, c] with a filter that accepts only b returns 1. An empty
            // list returns -1.
            for (int i = 0, size = list.size(); i < size; i++) {
                if (filter.accepts(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
