/*
 * Handles a fetched song. It ends the current fetch, stores and reports the song if it changed,
 * and schedules the next fetch from the song's timing.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class SongConsumer implements io.reactivex.functions.Consumer {

    private final SongUpdateScheduler owner;

    SongConsumer(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        owner.cancel();
        SongInfo song = (SongInfo) t;
        owner.saveSong(song);
        owner.scheduleFor(song);
    }
}
