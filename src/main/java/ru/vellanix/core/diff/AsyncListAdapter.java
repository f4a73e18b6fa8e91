/*
 * RecyclerView adapter that keeps its displayed items in one list and replaces them through
 * submitList, which diffs old against new with DiffHelper and dispatches only the resulting change
 * events. In the async branch the diff runs on the computation scheduler and DiffResultConsumer
 * applies it on the main thread; otherwise everything happens on the calling thread. Subclasses
 * supply bindItem and the identity check areItemsTheSame, while content equality comes from
 * equals.
 */
package ru.vellanix.core.diff;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import ru.vellanix.core.util.function.PairPredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AsyncListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Backing list for getItemCount, onBindViewHolder and getItem; its contents are swapped only
     * together with dispatching a diff, so the counts match the dispatched events.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * Holds the subscription of the diff still in flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean useAsync = true;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        bindItem(holder, items.get(position));
    }

    public abstract void bindItem(VH holder, T item);

    public final void submitList(List<T> newItems) {
        if (useAsync) {
            // Same live list as items, not a copy; DiffResultConsumer later clears and refills it.
            final List<T> oldItems = items;
            List<T> finalNewItems = newItems;
            PairPredicate<T, T> areItemsTheSame = this::areItemsTheSame;

            final CompositeDisposable cd = compositeDisposable;
            // Disposes any unfinished earlier diff so its stale result cannot be applied after
            // this newer submission.
            cd.clear();

            final Callable<Object> callable = () -> DiffHelper.calculateDiff(oldItems, finalNewItems, areItemsTheSame);

            cd.add(Single.fromCallable(callable)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DiffResultConsumer(cd, oldItems, finalNewItems, this)));
        } else {
            // The diff must be computed before items is cleared, since items serves as the old
            // list.
            DiffUtil.DiffResult diffResult = DiffHelper.calculateDiff(items, newItems, this::areItemsTheSame);
            items.clear();
            // A null list leaves the adapter empty, matching the zero size ListDiffCallback
            // reports for null.
            if (newItems != null) {
                items.addAll(newItems);
            }
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected final T getItem(int position) {
        return items.get(position);
    }
}
