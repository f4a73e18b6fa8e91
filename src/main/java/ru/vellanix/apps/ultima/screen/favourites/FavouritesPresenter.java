/*
 * Drives the favourites view from the model: start hides the content, then subscribes to the
 * current track, playback state and favourites list, handing each value to a consumer object on
 * the main thread. Click handlers forward to the model or run a one-shot lookup whose result
 * reaches a consumer on the main thread. All subscriptions go into one CompositeDisposable that
 * stop clears, so start and stop are called in pairs.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

final class FavouritesPresenter implements FavouritesContract.Presenter {

    final FavouritesContract.FavouritesView view;
    final FavouritesContract.Model model;
    final AppRouter screenRouter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * How long the iTunes link lookup may take before the song is shared without it (TrackLoadFunction too).
     */
    static final long LINK_TIMEOUT = 5000;

    public FavouritesPresenter(FavouritesContract.FavouritesView view, FavouritesContract.Model model, AppRouter screenRouter) {
        this.view = view;
        this.model = model;
        this.screenRouter = screenRouter;
    }

    @Override
    public final void onPlayClicked() {
        model.clear();
    }

    @Override
    public final void onItemClicked(PlaylistItem item) {
        model.remove(item.id);
    }

    @Override
    public final void onActionsClicked() {
        // The timeout sits after firstElement, so it bounds only the wait for the first track;
        // TrackLoadFunction's own work is outside it, and a timeout error goes to IdleConsumer.
        final Disposable subscription = model.currentTrack()
                .firstElement()
                .timeout(LINK_TIMEOUT, TimeUnit.MILLISECONDS)
                .flatMap(new TrackLoadFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PairSaveConsumer(this), IdleConsumer.INSTANCE);
        disposables.add(subscription);
    }

    @Override
    public final void onItemMenuClicked(final PlaylistItem item) {
        final String title = item.title;
        final String artist = item.subtitle;
        final Disposable subscription = model.rename(title, artist)
                .timeout(LINK_TIMEOUT, TimeUnit.MILLISECONDS)
                .onErrorReturn(EmptyResultFunction.INSTANCE)
                .defaultIfEmpty("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TitleSaveConsumer(this, title, artist), NoopConsumer.INSTANCE);
        disposables.add(subscription);
    }

    @Override
    public final void start() {
        // Runs before the subscriptions, so the content is hidden before any model value is
        // delivered.
        view.hideContent();

        final Disposable trackSubscription = model.currentTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackViewConsumer(this), SilentConsumer.INSTANCE);
        disposables.add(trackSubscription);

        final Disposable playbackStateSubscription = model.playbackState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackStateConsumer(this), QuietConsumer.INSTANCE);
        disposables.add(playbackStateSubscription);

        final Disposable playlistSubscription = model.favourites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistConsumer(this), VoidConsumer.INSTANCE);
        disposables.add(playlistSubscription);
    }

    @Override
    public final void stop() {
        // clear rather than dispose, so start can subscribe again later; pending lookups from the
        // click handlers are cancelled as well.
        disposables.clear();
    }

    @Override
    public final void destroy() {

    }

    /**
     * Builds a raw android.util.Pair of the track and name, which callers can assign to a Pair of
     * any type arguments.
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
