/*
 * Marks the scheduler busy once the delay timer fires, so startFetch stops restarting the fetch
 * until it ends.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class SetSubscribedAction implements io.reactivex.functions.Action {

    private final SongUpdateScheduler owner;

    SetSubscribedAction(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.subscribed = true;
    }
}
