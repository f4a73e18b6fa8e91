/*
 * Retry delay of 250 ms doubled per attempt: 250, 500, 1000 ms.
 */
package ru.vellanix.core.retry;

public final class DoublingBackoff implements RetryInterceptor.BackoffStrategy {
    @Override
    public final long delayFor(long attemptNumber) {
        return (long) Math.pow(2.0, attemptNumber - 1) * 250;
    }
}
