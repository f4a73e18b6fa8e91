/*
 * Tracks server time as a millisecond offset from SystemClock.elapsedRealtime, so now() keeps
 * advancing monotonically and ignores later changes to the device's wall clock. The constructor
 * seeds the offset from System.currentTimeMillis and setServerTime replaces it; the AtomicLong
 * lets one thread update while others read.
 */
package ru.vellanix.core.clock;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ServerClock implements Clock {
    private static final ServerClock INSTANCE = new ServerClock();

    private final AtomicLong offset = new AtomicLong();

    public ServerClock() {
        setServerTime(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    @Override
    public final long now() {
        return SystemClock.elapsedRealtime() + offset.get();
    }

    public final void setServerTime(long time, TimeUnit unit) {
        // Example: server time 1,000,000 ms at elapsedRealtime 5,000 gives offset 995,000, so
        // now() at elapsedRealtime 8,000 returns 1,003,000.
        long offset = unit.toMillis(time) - SystemClock.elapsedRealtime();
        this.offset.set(offset);
    }
}
