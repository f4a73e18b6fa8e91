/*
 * Keeps the player screen's state in Rx relays, fed from a media controller, a playlist provider,
 * the favourites repository and the played-song source. Media controller callbacks push the track
 * and the playback state into BehaviorRelays, and currentTrackStream merges them with the live
 * track. start() combines that stream with the latest playlist, a one-minute ticker and the
 * favourites to refill the playlist relay. toggleFavourite only publishes an id, and the
 * subscription made in start() turns that id into an add or a remove through
 * PlaylistPipelineFunction. stop() clears every subscription held in disposables and rebinds to an
 * empty controller holder.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.PlaybackState;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.player.MediaUtils;
import ru.vellanix.apps.ultima.player.PlaybackUtils;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerHolder;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;
import ru.vellanix.core.util.optional.Optionals;

final class PlayerModel implements PlayerContract.Model {

    /**
     * How often the played times are refreshed; the first refresh comes at once.
     */
    private static final long TICKER_PERIOD = 60000;

    /**
     * Starts at Track.NO_TRACK, which currentTrackStream treats as nothing loaded and replaces
     * with the live track.
     */
    private final BehaviorRelay<Track> currentTrack = BehaviorRelay.createDefault(Track.NO_TRACK);
    /**
     * TrackConsumer fills this from the played-song source, so it is package-private.
     */
    final BehaviorRelay<Track> liveTrack = BehaviorRelay.createDefault(Track.NO_TRACK);
    /**
     * A default value lets combineLatest in currentTrackStream emit before the first controller
     * callback arrives.
     */
    private final BehaviorRelay<PlaybackState> playbackState = BehaviorRelay.createDefault(PlaybackState.NOT_PLAYING);
    /**
     * Has no default value, so hasValue() in start() tells whether any playlist has been computed
     * yet.
     */
    private final BehaviorRelay<List<PlaylistItem>> playlistItems = BehaviorRelay.create();
    /**
     * Every id passed to toggleFavourite lands here, and start() turns each one into a favourite add or
     * remove.
     */
    private final PublishRelay<Long> playedSongIds = PublishRelay.create();

    private final MediaControllerProvider mediaControllerProvider;
    final PlaylistProvider trackProvider;
    final PlaylistItemMapper playlistSource;
    final ArtworkProvider imageProvider;
    final FavouritesRepository favouritesProvider;
    /**
     * Created in the constructor and passed to LikeSongConsumer and PlaylistItemConsumer by
     * PlaylistPipelineFunction.
     */
    final DislikeReporter radioPlaylist;

    private final CurrentTrackProvider playedSongSource;
    private final ITunesSearcher itunesProvider;

    private MediaControllerCompat mediaController;
    /**
     * Non-null while a playlist sync runs. loadPlaylist uses it to skip or restart a sync, and
     * disposePipeline resets it.
     */
    private Disposable pipelineSubscription;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * onSessionDestroyed passes null, which updateState maps to NOT_PLAYING.
     */
    private final MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            updateTrack(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updateState(state);
        }

        @Override
        public void onSessionDestroyed() {
            updateState(null);
        }
    };

    public PlayerModel(MediaControllerProvider mediaControllerProvider, PlaylistProvider trackProvider,
                       CurrentTrackProvider playedSongSource, PlaylistItemMapper playlistSource,
                       ArtworkProvider imageProvider, ITunesSearcher itunesProvider,
                       FavouritesRepository favouritesProvider) {
        this.mediaControllerProvider = mediaControllerProvider;
        this.trackProvider = trackProvider;
        this.playedSongSource = playedSongSource;
        this.playlistSource = playlistSource;
        this.imageProvider = imageProvider;
        this.itunesProvider = itunesProvider;
        this.favouritesProvider = favouritesProvider;
        this.radioPlaylist = new DislikeReporter();
    }

    // A missing played song falls back to the given completable, other errors are passed on
    static final CompletableSource fallbackOnMissing(Completable fallback, Throwable error) throws Exception {
        // The removal path in PlaylistPipelineFunction signals NoSuchElementException when the
        // played song has no favourite, and that case turns into adding it.
        return !(error instanceof NoSuchElementException) ? Completable.error(error) : fallback;
    }

    /**
     * Keeps the favourites for which hasSameSong(item) holds; PlaylistPipelineFunction removes
     * each one that passes.
     */
    static final ObservableSource filterSameSong(Observable<RadioPlaylistItem> favourites, RadioPlaylistItem item) throws Exception {
        return favourites.filter(favourite -> favourite.hasSameSong(item));
    }

    /**
     * Returns a new track from track's builder with only imageUri set to artwork.
     */
    static final Track withArtwork(Track track, SizedArtwork artwork) throws Exception {
        return track.toBuilder().imageUri(artwork).build();
    }

    static final PlaylistPipelineItem createPipelineItem(List radioPlaylistItems, Track currentTrack,
                                                         List favouriteItems) {
        return new PlaylistPipelineItem(radioPlaylistItems, currentTrack, favouriteItems);
    }

    /**
     * Lets a lambda act as an ObservableSource that hands its observer to source;
     * PlaylistPipelineFunction uses it as the switchIfEmpty fallback.
     */
    static final void subscribeTo(Observable source, Observer observer) {
        source.subscribe(observer);
    }

    /**
     * Both predicates match on played-song id. PlaylistPipelineFunction uses one to find the song
     * to add and the other to find the song whose favourites are removed.
     */
    static final boolean isPlayedSongToRemove(long playedSongId, RadioPlaylistItem item) throws Exception {
        return item.getPlayedSongId() == playedSongId;
    }

    static final boolean isPlayedSongToAdd(long playedSongId, RadioPlaylistItem item) throws Exception {
        return item.getPlayedSongId() == playedSongId;
    }

    /**
     * Null metadata maps to NO_TRACK. The old value is read before accept overwrites it, and a
     * change calls loadPlaylist(true), which cancels any running sync and starts a new one.
     */
    private void updateTrack(MediaMetadataCompat metadata) {
        final Track track = metadata == null ? Track.NO_TRACK : Track.fromMediaMetadata(metadata);
        final Track currentTrack = this.currentTrack.getValue();
        final boolean isTrackChanged = !android.support.v4.util.ObjectsCompat.equals(currentTrack, track);
        if (isTrackChanged) {
            loadPlaylist(true);
        }
        this.currentTrack.accept(track);
    }

    /**
     * Null maps to 0 (PlaybackStateCompat.STATE_NONE) and so to NOT_PLAYING. States PlaybackUtils
     * counts as active become PLAYING, 7 (STATE_ERROR) becomes ERROR, and all others become
     * NOT_PLAYING.
     */
    private void updateState(final PlaybackStateCompat stateCompat) {
        int state;
        if (stateCompat == null) {
            state = 0;
        } else {
            state = stateCompat.getState();
        }
        PlaybackState playbackState;
        if (PlaybackUtils.isActiveState(state)) {
            playbackState = PlaybackState.PLAYING;
        } else if (state == 7) {
            playbackState = PlaybackState.ERROR;
        } else {
            playbackState = PlaybackState.NOT_PLAYING;
        }
        this.playbackState.accept(playbackState);
    }

    // The live track replaces the current one when nothing is loaded or a live stream is not playing
    private Observable<Track> currentTrackStream() {
        // && binds tighter than ||. For example, state NOT_PLAYING with a live current track emits
        // liveTrack's value, while state PLAYING with that same track emits the track itself. The
        // inner distinctUntilChanged calls skip repeats per source, and the outer one drops
        // repeats of the chosen track.
        return Observable.combineLatest(playbackState.distinctUntilChanged(), currentTrack.distinctUntilChanged(), liveTrack.distinctUntilChanged(),
                (state, track, live) -> track == Track.NO_TRACK || state != PlaybackState.PLAYING && track.isLive()
                        ? live : track).distinctUntilChanged();
    }

    @Override
    public final Maybe<String> getTrackUrl(final PlaylistItem item) {
        // Takes the first hit's view URL. No hits or a null URL give an empty Maybe, and search
        // errors pass through.
        return itunesProvider.searchSongs(item.subtitle, item.title, null).flatMapMaybe(songs ->
        {
            ITunesItem song = songs.length == 0 ? null : songs[0];
            String trackUrl = song == null ? null : song.getTrackViewUrl();
            return trackUrl != null ? Maybe.just(trackUrl) : Maybe.<String>empty();
        });
    }

    @Override
    public final void play() {
        // No controller is bound before the provider delivers one or after stop(), so the press is
        // ignored.
        if (mediaController == null) {
            return;
        }
        final PlaybackStateCompat state = mediaController.getPlaybackState();

        String mediaId = MediaUtils.getMediaId(mediaController);
        boolean isLive = MediaUtils.isLiveStreamId(mediaId);
        // While the live stream is the current media, the button toggles between pause and play,
        // depending on whether PlaybackUtils sees the state as active.
        if (isLive) {
            if (PlaybackUtils.isActive(state)) {
                mediaController.getTransportControls().pause();
            } else {
                mediaController.getTransportControls().play();
            }
            return;
        }

        // Any other media, or none, is replaced by the live stream, so a press never resumes a
        // non-live item.
        mediaController.getTransportControls().playFromMediaId("ID_LIVE_STREAM", null);
    }

    @Override
    public void toggleFavourite(long id) {
        playedSongIds.accept(id);
    }

    /**
     * Binding the same controller again changes nothing. A new controller takes over the callback
     * from the old one.
     */
    final void bindMediaController(final MediaControllerHolder holder) {
        MediaControllerCompat mediaController = holder.mediaController;
        if (mediaController != this.mediaController) {
            MediaControllerCompat oldController = this.mediaController;
            if (oldController != null) {
                oldController.unregisterCallback(mediaCallback);
            }
            this.mediaController = mediaController;
            if (mediaController != null) {
                mediaController.registerCallback(mediaCallback, null);
            }
            // The present state and metadata are pushed at once rather than waiting for the next
            // change callback. updateTrack may start a sync if the metadata differs from the last
            // track.
            if (mediaController != null) {
                updateState(mediaController.getPlaybackState());
                updateTrack(mediaController.getMetadata());
            }
        }
    }

    /**
     * With queryPlayedSong false, a sync starts only if none is running; with true, a running sync
     * is cancelled and a new one starts. The sync runs on io, and both completion and error reach
     * disposePipeline on the main thread, which clears pipelineSubscription so the next call can
     * start again.
     */
    final void loadPlaylist(boolean queryPlayedSong) {
        if (pipelineSubscription != null) {
            if (!queryPlayedSong) {
                return;
            }
            disposePipeline();
        }
        Completable syncCompletable = trackProvider.sync();
        Scheduler scheduler = Schedulers.io();
        pipelineSubscription = syncCompletable.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::disposePipeline, new DisposeConsumer(this));
    }

    /**
     * equals and hashCode cover all three fields, and each field may be null.
     */
    static final class PlaylistPipelineItem {
        final List<RadioPlaylistItem> radioPlaylistItems;
        final Track currentTrack;
        final List<RadioPlaylistItem> favouriteItems;

        public PlaylistPipelineItem(final List<RadioPlaylistItem> radioPlaylistItems, final Track currentTrack, final List<RadioPlaylistItem> favouriteItems) {
            this.radioPlaylistItems = radioPlaylistItems;
            this.currentTrack = currentTrack;
            this.favouriteItems = favouriteItems;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PlayerModel.PlaylistPipelineItem)) return false;
            final PlaylistPipelineItem other = (PlaylistPipelineItem) o;
            final Object this$radioPlaylistItems = this.radioPlaylistItems;
            final Object other$radioPlaylistItems = other.radioPlaylistItems;
            if (this$radioPlaylistItems == null ? other$radioPlaylistItems != null : !this$radioPlaylistItems.equals(other$radioPlaylistItems))
                return false;
            final Object this$track = this.currentTrack;
            final Object other$track = other.currentTrack;
            if (this$track == null ? other$track != null : !this$track.equals(other$track))
                return false;
            final Object this$otherItems = this.favouriteItems;
            final Object other$otherItems = other.favouriteItems;
            if (this$otherItems == null ? other$otherItems != null : !this$otherItems.equals(other$otherItems))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Each field folds in as result*59 plus its hash, or 43 when null. With all three
            // fields null this is ((1*59+43)*59+43)*59+43 = 357642.
            final int PRIME = 59;
            int result = 1;
            final Object radioPlaylistItems = this.radioPlaylistItems;
            result = result * PRIME + (radioPlaylistItems == null ? 43 : radioPlaylistItems.hashCode());
            final Object track = this.currentTrack;
            result = result * PRIME + (track == null ? 43 : track.hashCode());
            final Object otherItems = this.favouriteItems;
            result = result * PRIME + (otherItems == null ? 43 : otherItems.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "PlayerModel.PlaylistPipelineItem(radioPlaylistItems=" + this.radioPlaylistItems + ", currentTrack=" + this.currentTrack + ", favouriteItems=" + this.favouriteItems + ")";
        }
    }

    @Override
    public Flowable<Track> getCurrentTrack() {
        // The stream moves to io before TrackLoader's flatMap, and only the newest track is kept
        // when downstream lags.
        return currentTrackStream()
                .observeOn(Schedulers.io())
                .flatMap(new TrackLoader(this))
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<PlaybackState> getPlaybackState() {
        // The relay always holds a value, so a new subscriber gets the present state at once;
        // repeats are dropped.
        return playbackState.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged();
    }

    @Override
    public Flowable<List<PlaylistItem>> getPlaylist() {
        // Late subscribers get the last computed playlist, and nothing arrives until start() has
        // produced the first one.
        return playlistItems
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Only resets the field when no sync is running.
     */
    final void disposePipeline() {
        if (pipelineSubscription != null) {
            pipelineSubscription.dispose();
        }
        pipelineSubscription = null;
    }

    @Override
    public void start() {
        // Each controller change is bound on the main thread. An error goes to a no-op consumer
        // and ends this subscription.
        Disposable mediaControllerSubscription = mediaControllerProvider.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindMediaController, NoOpConsumer.NO_OP);
        disposables.add(mediaControllerSubscription);

        // Its ticks make combineLatest emit again each minute, so PlaylistLoader recomputes even
        // when nothing else changes.
        Flowable<Long> ticker = Flowable.interval(0, TICKER_PERIOD, TimeUnit.MILLISECONDS);

        final Flowable<Track> trackStream = currentTrackStream().toFlowable(BackpressureStrategy.LATEST);

        // compute current playlist
        final Disposable playlistSubscription = Flowable.combineLatest(
                this.trackProvider.getLatest(),
                ticker,
                trackStream,
                favouritesProvider.observeAll().subscribeOn(Schedulers.io()),
                PlayerStateCombiner.INSTANCE)
                .observeOn(Schedulers.io())
                .flatMapSingle(new PlaylistLoader(this))
                .subscribe(playlistItems, NoOpConsumerTwo.INSTANCE);
        // combineLatest waits until all four sources have emitted once, then emits on every
        // change. PlaylistLoader maps each combination on io, and its results go straight into
        // playlistItems. An error ends that chain until the next start().
        disposables.add(playlistSubscription);
        // A sync starts here only while no playlist has been computed; otherwise the stored list
        // is reused.
        boolean isPlaylistExists = playlistItems.hasValue();
        if (!isPlaylistExists) {
            loadPlaylist(false);
        }

        // Each played-song update reaches TrackConsumer on the main thread, which requests a sync
        // and sets liveTrack.
        final Disposable trackSubscription = playedSongSource.observeCurrentTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackConsumer(this), NoOpConsumerThree.INSTANCE);
        disposables.add(trackSubscription);

        // build pipeline
        Disposable pipelineStateSubscription = playedSongIds
                .observeOn(Schedulers.io())
                .flatMapCompletable(new PlaylistPipelineFunction(this))
                .subscribe(Optionals::ignore, NoOpErrorConsumer.NO_OP);
        // Ids are handled on io, one completable each. PlaylistPipelineFunction ends each with
        // onErrorComplete, so a failed toggle does not end this subscription.
        disposables.add(pipelineStateSubscription);
    }

    @Override
    public void stop() {
        // clear, unlike dispose, leaves the composite usable, so start() can add to it again.
        disposables.clear();
        // A fresh holder replaces the bound controller. When its controller is null, the callback
        // is unregistered and play() does nothing until a controller is bound again.
        bindMediaController(new MediaControllerHolder());
    }
}
