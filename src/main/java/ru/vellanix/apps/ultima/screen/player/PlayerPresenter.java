package ru.vellanix.apps.ultima.screen.player;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.share.TrackFormatter;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

/**
 * Every subscription, including click-driven ones, is added to disposables and released only in
 * stop().
 */
final class PlayerPresenter implements PlayerContract.Presenter {

    private final PlayerContract.Model model;
    final PlayerContract.PlayerView view;
    final AppRouter playerRouter;
    final TrackFormatter favouritesProvider;

    private final c.a.b.a_2 disposables = new c.a.b.a_2();

    public PlayerPresenter(final PlayerContract.PlayerView view, final PlayerContract.Model model,
                           final AppRouter playerRouter, final TrackFormatter favouritesProvider) {
        this.view = view;
        this.model = model;
        this.playerRouter = playerRouter;
        this.favouritesProvider = favouritesProvider;
    }

    static final String emptyUrl() throws Exception {
        return "";
    }

    @Override
    public void togglePlayback() {
        model.play();
    }

    @Override
    public void onTrackClick(final PlaylistItem item) {
        model.seekTo(item.id);
    }

    @Override
    public void onFavouriteClick() {
        playerRouter.openFavourites();
    }

    @Override
    public final void onTrackLongClick(final PlaylistItem item) {
        // When no URL is found, TrackUrlConsumer still receives the empty-string default rather
        // than an error.
        c.a.b.b_2 trackSubscription = model.getTrackTitle(item)
                .a(TimeUnit.MILLISECONDS)
                .e(EmptyUrlFallback.INSTANCE)
                .b("")
                .b(c.a.h.a_2.b())
                .a(c.a.a.b.a_2.a())
                .a(new TrackUrlConsumer(this, item), TrackUrlErrorConsumer.INSTANCE);
        disposables.a(trackSubscription);
    }

    @Override
    public void onShareClick() {
        // Each share click adds a new subscription that stays alive until stop().
        c.a.b.b_2 shareSubscription = model.getCurrentTrack()
                .a(c.a.a.b.a_2.a())
                .a(new TrackLoadedConsumer(this), ShareErrorConsumer.INSTANCE);
        disposables.a(shareSubscription);
    }

    /**
     * Nothing to release here; stop() already cleared all subscriptions.
     */
    @Override public void destroy() {}

    @Override
    public void start() {
        c.a.b.b_2 trackSubscription = model.getCurrentTrack()
                .a(c.a.a.b.a_2.a())
                .a(new TrackImageConsumer(this), TrackLoadErrorConsumer.INSTANCE);
        disposables.a(trackSubscription);

        c.a.b.b_2 stateSubscription = model.getPlaybackState()
                .a(c.a.a.b.a_2.a())
                .a(new PlaybackStateConsumer(this), PlaybackStateErrorConsumer.INSTANCE);
        disposables.a(stateSubscription);

        c.a.b.b_2 playlistSubscription = model.getPlaylist()
                .a(c.a.a.b.a_2.a())
                .a(new TrackListConsumer(this), PlaylistLoadErrorConsumer.INSTANCE);
        disposables.a(playlistSubscription);
    }

    @Override
    public void stop() {
        // Cancels everything started since start(), including pending long-click and share
        // lookups.
        disposables.c();
    }
}
