package ru.vellanix.apps.ultima.providers.livebroadcastsong;

/**
 * Clears the song, then retries after 10 s without the throttle.
 */
final class FetchErrorConsumer implements c.a.d.f_2 {

    private final SongUpdateScheduler owner;

    FetchErrorConsumer(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void b(Object t) {
        owner.cancel();
        owner.saveSong(null);
        owner.startFetch(SongUpdateScheduler.RETRY_DELAY_MS);
    }
}
