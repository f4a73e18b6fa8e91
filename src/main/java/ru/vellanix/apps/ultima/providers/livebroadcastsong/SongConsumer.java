package ru.vellanix.apps.ultima.providers.livebroadcastsong;

/**
 * cancel() must come first so subscribed is cleared and scheduleFor can start the next fetch.
 */
final class SongConsumer implements c.a.d.f_2 {

    private final SongUpdateScheduler owner;

    SongConsumer(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void b(Object t) {
        owner.cancel();
        SongInfo song = (SongInfo) t;
        owner.saveSong(song);
        owner.scheduleFor(song);
    }
}
