/*
 * Helpers that add lists of application or network interceptors to an OkHttpClient.Builder in list
 * order and return the same builder for chaining.
 */
package ru.vellanix.core.ssl;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.List;

public final class OkHttpBuilders {
    /**
     * The list must be non-null here; only addNetworkInterceptors accepts null.
     */
    public static OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder, List<Interceptor> interceptors) {
        for (Interceptor i : interceptors) {
            builder.addInterceptor(i);
        }

        return builder;
    }

    public static OkHttpClient.Builder addNetworkInterceptors(OkHttpClient.Builder builder, List<Interceptor> networkInterceptors) {
        if (networkInterceptors != null) {
            for (Interceptor i : networkInterceptors) {
                builder.addNetworkInterceptor(i);
            }
        }

        return builder;
    }
}
