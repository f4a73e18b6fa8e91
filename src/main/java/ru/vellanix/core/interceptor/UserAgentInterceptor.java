/*
 * Replaces the User-Agent header of every outgoing request with the configured value before
 * passing the request on.
 */
package ru.vellanix.core.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Removing first leaves exactly one User-Agent value rather than adding a second one.
        Request request = original.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
