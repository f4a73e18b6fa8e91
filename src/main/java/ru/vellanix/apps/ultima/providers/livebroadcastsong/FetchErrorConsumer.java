/*
 * Handles a failed fetch. It clears the current song and retries after RETRY_DELAY_MS (10 s),
 * bypassing the throttle in scheduleNext.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class FetchErrorConsumer implements io.reactivex.functions.Consumer {

    private final SongUpdateScheduler owner;

    FetchErrorConsumer(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        owner.cancel();
        owner.saveSong(null);
        owner.startFetch(SongUpdateScheduler.RETRY_DELAY_MS);
    }
}
