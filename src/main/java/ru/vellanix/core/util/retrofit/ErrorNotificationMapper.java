/*
 * Maps an error to a Flowable failing with RxCallAdapter.toRxError's result; the ERROR
 * backpressure strategy never triggers because no items are emitted.
 */
package ru.vellanix.core.util.retrofit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Function;

final class ErrorNotificationMapper implements Function {
    private final RxCallAdapter adapter;

    ErrorNotificationMapper(RxCallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object apply(Object throwable) {
        return adapter.toRxError((Throwable) throwable).toFlowable(BackpressureStrategy.ERROR);
    }
}
