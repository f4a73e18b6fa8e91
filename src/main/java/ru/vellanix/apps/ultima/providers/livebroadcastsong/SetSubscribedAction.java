package ru.vellanix.apps.ultima.providers.livebroadcastsong;

/**
 * Marks the fetch as in progress so startFetch stops replacing it.
 */
final class SetSubscribedAction implements c.a.d.a_2 {

    private final SongUpdateScheduler owner;

    SetSubscribedAction(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.subscribed = true;
    }
}
