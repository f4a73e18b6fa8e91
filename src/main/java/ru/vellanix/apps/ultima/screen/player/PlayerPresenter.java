/*
 * Connects the player view to PlayerContract.Model. start() subscribes to the current track, the
 * playback state and the playlist and hands each value to a consumer on the main thread. The click
 * handlers forward to the model or the router. Every subscription, including those made by long
 * clicks and share clicks, goes into one CompositeDisposable that stop() clears, so start() and
 * stop() may alternate.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.share.TrackFormatter;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

final class PlayerPresenter implements PlayerContract.Presenter {

    /**
     * How long a row's actions wait for the iTunes link before sharing without it.
     */
    static final long LINK_TIMEOUT = 5000;

    private final PlayerContract.Model model;
    final PlayerContract.PlayerView view;
    final AppRouter playerRouter;
    final TrackFormatter favouritesProvider;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public PlayerPresenter(final PlayerContract.PlayerView view, final PlayerContract.Model model,
                           final AppRouter playerRouter, final TrackFormatter favouritesProvider) {
        this.view = view;
        this.model = model;
        this.playerRouter = playerRouter;
        this.favouritesProvider = favouritesProvider;
    }

    /**
     * Gives the same empty string that defaultIfEmpty uses in onTrackLongClick.
     */
    static final String emptyUrl() throws Exception {
        return "";
    }

    @Override
    public void togglePlayback() {
        model.play();
    }

    @Override
    public void onTrackClick(final PlaylistItem item) {
        // A plain click toggles the row's favourite state by id; it does not play the row.
        model.toggleFavourite(item.id);
    }

    @Override
    public void onFavouriteClick() {
        playerRouter.openFavourites();
    }

    @Override
    public final void onTrackLongClick(final PlaylistItem item) {
        // The lookup runs on io and gives up after LINK_TIMEOUT ms. PlayerPresenterResultFunction
        // turns errors, including the timeout, into a value, and an empty search gives "".
        // PlaylistQueryConsumer therefore gets a string whether or not a link was found.
        Disposable trackSubscription = model.getTrackUrl(item)
                .timeout(LINK_TIMEOUT, TimeUnit.MILLISECONDS)
                .onErrorReturn(PlayerPresenterResultFunction.INSTANCE)
                .defaultIfEmpty("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistQueryConsumer(this, item), NoOpErrorConsumer2.INSTANCE);
        disposables.add(trackSubscription);
    }

    @Override
    public void onShareClick() {
        // Each share click adds a new subscription, which ends with the first track it shares.
        Disposable shareSubscription = model.getCurrentTrack().firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackLoadedConsumer(this), NoOpConsumerFour.INSTANCE);
        disposables.add(shareSubscription);
    }

    @Override public void destroy() {}

    @Override
    public void start() {
        // Each model stream keeps only its latest value under backpressure, and its consumer
        // receives values on the main thread.
        Disposable trackSubscription = model.getCurrentTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackImageConsumer(this), NoOpConsumerFive.INSTANCE);
        disposables.add(trackSubscription);

        Disposable stateSubscription = model.getPlaybackState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackStateConsumer(this), NoOpConsumer2.INSTANCE);
        disposables.add(stateSubscription);

        Disposable playlistSubscription = model.getPlaylist()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackListConsumer(this), NoOpErrorConsumer2.INSTANCE);
        disposables.add(playlistSubscription);
    }

    @Override
    public void stop() {
        // clear leaves the composite reusable for the next start().
        disposables.clear();
    }
}
