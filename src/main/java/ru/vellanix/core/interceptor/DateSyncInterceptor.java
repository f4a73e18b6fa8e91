/*
 * OkHttp interceptor that reads the Date header of responses fetched over the network and pushes
 * it into ServerClock, keeping the shared clock aligned with the server. The response itself
 * passes through unchanged.
 */
package ru.vellanix.core.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

import ru.vellanix.core.clock.ServerClock;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateSyncInterceptor implements Interceptor {
    private final ServerClock clock;

    public DateSyncInterceptor(ServerClock clock) {
        this.clock = clock;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Skips purely cached responses, whose Date is stale; a cache response validated over the
        // network still counts because networkResponse is set.
        if (response.cacheResponse() == null || response.networkResponse() != null) {
            String dateHeader = response.header("Date");
            if (dateHeader != null) {
                Date date = HttpDate.parse(dateHeader);
                // HttpDate.parse returns null for unparseable text, and non-positive times are
                // ignored too.
                if (date != null && date.getTime() > 0) {
                    clock.setServerTime(date.getTime(), TimeUnit.MILLISECONDS);
                }
            }
        }

        return response;
    }
}
