package ru.vellanix.apps.ultima.screen.favourites;

import android.util.Pair;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

/**
 * Relays view events to the model and model streams to the view. Every subscription is added to
 * disposables, so stop() cancels both pending requests and live updates.
 */
final class FavouritesPresenter implements FavouritesContract.Presenter {

    final FavouritesContract.View view;
    final FavouritesContract.Model model;
    final AppRouter screenRouter;
    private final c.a.b.a_2 disposables = new c.a.b.a_2();

    public FavouritesPresenter(FavouritesContract.View view, FavouritesContract.Model model, AppRouter screenRouter) {
        this.view = view;
        this.model = model;
        this.screenRouter = screenRouter;
    }

    @Override
    public final void onPlayClicked() {
        // The play button calls model.clear(), which switches to the live stream or toggles it.
        model.clear();
    }

    @Override
    public final void onItemClicked(PlaylistItem item) {
        // A tap passes only the item's id on to the model.
        model.remove(item.id);
    }

    @Override
    public final void onActionsClicked() {
        final c.a.b.b_2 subscription = model.currentTrack()
                .c()
                .a(TimeUnit.MILLISECONDS)
                .a(new TrackLoadFunction(this))
                .b(c.a.h.a_2.b())
                .a(c.a.a.b.a_2.a())
                .a(new PairSaveConsumer(this), IdleConsumer.INSTANCE);
        disposables.a(subscription);
    }

    @Override
    public final void onItemMenuClicked(final PlaylistItem item) {
        // The item's subtitle is used as the artist; the two are passed to rename in (title,
        // artist) order.
        final String title = item.title;
        final String artist = item.subtitle;
        final c.a.b.b_2 subscription = model.rename(title, artist)
                .a(TimeUnit.MILLISECONDS)
                .e(EmptyResultFunction.INSTANCE)
                .b("")
                .b(c.a.h.a_2.b())
                .a(c.a.a.b.a_2.a())
                .a(new TitleSaveConsumer(this, artist, title), NoopConsumer.INSTANCE);
        disposables.a(subscription);
    }

    @Override
    public final void start() {
        // Content stays hidden until the model streams deliver.
        view.hideContent();

        final c.a.b.b_2 trackSubscription = model.currentTrack()
                .a(c.a.a.b.a_2.a())
                .a(new TrackViewConsumer(this), SilentConsumer.INSTANCE);
        disposables.a(trackSubscription);

        final c.a.b.b_2 playbackStateSubscription = model.playbackState()
                .a(c.a.a.b.a_2.a())
                .a(new PlaybackStateConsumer(this), QuietConsumer.INSTANCE);
        disposables.a(playbackStateSubscription);

        final c.a.b.b_2 playlistSubscription = model.favourites()
                .a(c.a.a.b.a_2.a())
                .a(new PlaylistConsumer(this), VoidConsumer.INSTANCE);
        disposables.a(playlistSubscription);
    }

    @Override
    public final void stop() {
        disposables.c();
    }

    @Override
    public final void destroy() {

    }

    /**
     * Pairs the track with the name so one consumer receives both.
     */
    static final Pair toTrackPair(Track track, String name) throws Exception {
        android.util.Pair pair = Pair.create(track, name);
        return pair;
    }

    static final String emptyLabel() throws Exception {
        return "";
    }

    static final String emptyText() throws Exception {
        return "";
    }
}
