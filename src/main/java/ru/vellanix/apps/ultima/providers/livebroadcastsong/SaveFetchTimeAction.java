/*
 * Runs as the delay timer completes. It records the fetch time in memory and in preferences, so
 * the throttle and cache age survive a service restart.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class SaveFetchTimeAction implements io.reactivex.functions.Action {

    private final SongUpdateScheduler owner;

    SaveFetchTimeAction(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final long now = owner.lastFetchTime = owner.clock.now();
        owner.storage.prefs.edit().putLong(SongStorage.TIME_KEY, now).apply();
    }
}
