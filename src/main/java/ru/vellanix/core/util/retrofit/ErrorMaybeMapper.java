/*
 * Maps an error to a Single failing with RxCallAdapter.toRxError's result, for
 * Single.onErrorResumeNext.
 */
package ru.vellanix.core.util.retrofit;

import io.reactivex.functions.Function;

final class ErrorMaybeMapper implements Function {
    private final RxCallAdapter adapter;

    ErrorMaybeMapper(RxCallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object apply(Object throwable) {
        return adapter.toRxError((Throwable) throwable).singleOrError();
    }
}
