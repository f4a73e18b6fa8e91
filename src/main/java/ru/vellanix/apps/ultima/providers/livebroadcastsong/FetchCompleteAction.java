/*
 * Handles a fetch that ended with no playlist item. It clears the current song and schedules the
 * next fetch as for an unknown song.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class FetchCompleteAction implements io.reactivex.functions.Action {

    private final SongUpdateScheduler owner;

    FetchCompleteAction(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.cancel();
        owner.saveSong(null);
        owner.scheduleFor(null);
    }
}
