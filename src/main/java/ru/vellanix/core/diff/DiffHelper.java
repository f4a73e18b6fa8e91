/*
 * Runs DiffUtil.calculateDiff over two lists, deciding item identity with the caller's
 * PairPredicate and content equality through ListDiffCallback's equals check.
 */
package ru.vellanix.core.diff;

import android.support.v7.util.DiffUtil;

import ru.vellanix.core.util.function.PairPredicate;

import java.util.List;

public final class DiffHelper {
    static <T> DiffUtil.DiffResult calculateDiff(List<T> oldItems,
                                                 List<T> newItems,
                                                 PairPredicate<T, T> areItemsTheSame) {
        // The anonymous subclass forwards the abstract identity check to the predicate.
        return DiffUtil.calculateDiff(new ListDiffCallback<T>(oldItems, newItems) {
            @Override
            public final boolean areItemsTheSame(T oldItem, T newItem) {
                return areItemsTheSame.test(oldItem, newItem);
            }
        });
    }
}
