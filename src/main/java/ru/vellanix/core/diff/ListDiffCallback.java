/*
 * DiffUtil callback over two lists where subclasses define item identity and contents count as the
 * same when equals holds, with null lists treated as empty.
 */
package ru.vellanix.core.diff;

import android.support.v4.util.ObjectsCompat;
import android.support.v7.util.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    private final List<T> oldItems;

    private final List<T> newItems;

    public ListDiffCallback(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final int getOldListSize() {
        // A null list reports size 0, so DiffUtil never asks for its elements.
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newPosition) {
        // Passes the new item itself as the payload for items whose contents changed.
        return newItems.get(newPosition);
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    @Override
    public final int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // ObjectsCompat.equals is null-safe, so two null elements compare as equal.
        return ObjectsCompat.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }
}
