/*
 * Main-thread subscriber for AsyncListAdapter's diff Single: it receives the DiffResult, swaps the
 * adapter's backing list to the new items and dispatches the change events.
 */
package ru.vellanix.core.diff;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

final class DiffResultConsumer implements Consumer {
    private final CompositeDisposable compositeDisposable;
    private final List newItems;
    private final List items;
    private final RecyclerView.Adapter adapter;

    DiffResultConsumer(CompositeDisposable compositeDisposable, List items, List newItems, RecyclerView.Adapter adapter) {
        this.compositeDisposable = compositeDisposable;
        this.items = items;
        this.newItems = newItems;
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object o) {
        CompositeDisposable cd = compositeDisposable;
        List items = this.items;
        List newItems = this.newItems;
        RecyclerView.Adapter adapter = this.adapter;
        // The Single emits the DiffResult built by DiffHelper, so this cast holds.
        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) o;

        // The diff has finished, so clearing drops its subscription from the adapter's shared
        // container.
        cd.clear();

        // The list is replaced before dispatching so adapter callbacks triggered by the updates
        // read the new contents; null new items leave it empty.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }

        diffResult.dispatchUpdatesTo(adapter);
    }
}
