/*
 * Retrofit call adapter that wraps the one from RxJava2CallAdapterFactory and rewrites HTTP
 * errors. The constructor classifies the declared return type as Observable, Single, Maybe,
 * Flowable or Completable. adapt lets the delegate build the stream, then attaches
 * onErrorResumeNext so an HttpException is replaced by ErrorFactory's result while other errors
 * pass through unchanged. The mapper classes wrap toRxError's failing Observable into the source
 * type each stream's onErrorResumeNext expects.
 */
package ru.vellanix.core.util.retrofit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

final class RxCallAdapter<R, T> implements CallAdapter<R, Object> {
    /**
     * Kind codes held in responseKind; -1 marks any other type, whose stream adapt returns
     * unchanged.
     */
    private static final int OBSERVABLE = 0;
    private static final int SINGLE = 1;
    private static final int MAYBE = 2;
    private static final int FLOWABLE = 3;
    private static final int COMPLETABLE = 4;

    private final CallAdapter<R, Object> delegate;
    @SuppressWarnings("rawtypes")
    private final ErrorFactory errorFactory;
    private final int responseKind;

    public RxCallAdapter(Type responseType,
                         CallAdapter<R, Object> delegate,
                         ErrorFactory<?> errorFactory) {
        this.delegate = delegate;
        this.errorFactory = errorFactory;
        // For example, Single<User> yields Single.class and so SINGLE.
        Class<?> rawType = rawTypeOf(responseType);
        if (rawType == Observable.class) {
            responseKind = OBSERVABLE;
        } else if (rawType == Completable.class) {
            responseKind = COMPLETABLE;
        } else if (rawType == Maybe.class) {
            responseKind = MAYBE;
        } else if (rawType == Single.class) {
            responseKind = SINGLE;
        } else if (rawType == Flowable.class) {
            responseKind = FLOWABLE;
        } else {
            responseKind = -1;
        }
    }

    /**
     * Reduces a reflective Type to its Class. Only a wildcard loops, replaced by its first upper
     * bound, so ? extends Foo becomes Foo and ? becomes Object. A generic array such as
     * List<String>[] becomes List[] via a zero-length array, and a type variable becomes Object.
     */
    private static Class<?> rawTypeOf(Type type) {
        for (; ; ) {
            if (type instanceof Class<?>) {
                // Type is a normal class.
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;

                // Get the raw type of parameterized type.
                Type rawType = parameterizedType.getRawType();
                if (rawType instanceof Class<?>) {
                    return (Class<?>) rawType;
                } else {
                    // A parameterized type whose raw type is not a Class cannot be resolved.
                    throw new IllegalArgumentException();
                }
            }
            if (type instanceof GenericArrayType) {
                Type componentType = ((GenericArrayType) type).getGenericComponentType();
                return Array.newInstance(rawTypeOf(componentType), 0).getClass();
            }
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                type = ((WildcardType) type).getUpperBounds()[0];
            } else {
                throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                        + "GenericArrayType, but <" + type + "> is of type " + type.getClass().getName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    final Observable toRxError(Throwable e) {
        if (e instanceof HttpException) {
            e = errorFactory.createError((HttpException) e);
        }
        return Observable.error(e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object adapt(Call<R> call) {
        Object response = delegate.adapt(call);
        switch (responseKind) {
            case OBSERVABLE:
                return ((Observable<Object>) response).onErrorResumeNext(this::toRxError);
            case COMPLETABLE:
                // Each mapper builds the matching failing source: ignoreElements for Completable,
                // singleOrError for Single, singleElement for Maybe and toFlowable for Flowable.
                return ((Completable) response).onErrorResumeNext(new ErrorObservableMapper(this));
            case SINGLE:
                return ((Single) response).onErrorResumeNext(new ErrorMaybeMapper(this));
            case MAYBE:
                return ((Maybe) response).onErrorResumeNext(new ErrorSingleMapper(this));
            case FLOWABLE:
                return ((Flowable) response).onErrorResumeNext(new ErrorNotificationMapper(this));
            default:
                return response;
        }
    }

    @Override
    public final Type responseType() {
        // Reports the delegate's body type, so Retrofit picks converters exactly as it would
        // without this wrapper.
        return delegate.responseType();
    }
}
