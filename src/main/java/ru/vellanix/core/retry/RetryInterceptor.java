/*
 * OkHttp interceptor that repeats a request when it fails with an IOException, sleeping between
 * tries as the BackoffStrategy dictates, and rethrows after three retries.
 */
package ru.vellanix.core.retry;

import android.os.SystemClock;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public final class RetryInterceptor implements Interceptor {
    private static final long MAX_RETRIES_COUNT = 3;
    private final BackoffStrategy backoff;

    public RetryInterceptor() {
        this(new DoublingBackoff());
    }

    public RetryInterceptor(BackoffStrategy backoff) {
        this.backoff = backoff;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        long attemptNumber = 0;

        while (true) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // This allows up to four calls in all: with DoublingBackoff, failures wait 250,
                // 500 and 1000 ms, and the fourth failure is thrown.
                if (attemptNumber >= MAX_RETRIES_COUNT) {
                    throw e;
                }

                long delay = backoff.delayFor(++attemptNumber);
                if (delay > 0) {
                    // Blocks the calling thread for the whole delay.
                    SystemClock.sleep(delay);
                }
            }
        }
    }

    public interface BackoffStrategy {
        long delayFor(long attemptNumber);
    }
}
