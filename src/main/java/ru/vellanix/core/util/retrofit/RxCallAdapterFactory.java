package ru.vellanix.core.util.retrofit;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Фабрика Rx адаптеров для Retrofit 2. При возникновении ошибки конвертирует исключение, в зависимости от реализации ErrorFactory.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Delegate that builds the actual RxJava streams.
     */
    private final RxJava2CallAdapterFactory retrofit;
    private final ErrorFactory<?> errorFactory;

    /**
     * @param retrofit адаптер от Retrofit
     * @param errorFactory фабрика ошибок для преобразования исключений
     */
    public RxCallAdapterFactory(RxJava2CallAdapterFactory retrofit,
                                ErrorFactory<?> errorFactory) {
        this.retrofit = retrofit;
        this.errorFactory = errorFactory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // this.retrofit is the RxJava factory field, while the plain name is the Retrofit
        // parameter. Every adapter it returns is wrapped for error conversion.
        CallAdapter callAdapter = this.retrofit.get(returnType, annotations, retrofit);
        // Not an Rx type: null lets Retrofit ask the next factory.
        if (callAdapter == null) {
            return null;
        }
        return new RxCallAdapter(returnType, callAdapter, errorFactory);
    }
}
