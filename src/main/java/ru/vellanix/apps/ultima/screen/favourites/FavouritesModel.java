/*
 * Turns the media session seen through a MediaControllerCompat into reactive streams for the
 * favourites screen. attachController registers a callback that pushes playback state and track
 * metadata into behaviour relays; observeCurrentTrack merges them with a fallback track from the
 * player model, and start combines that track, the stored favourites and a minute ticker into the
 * list held by the playlist relay. The presenter reads these through currentTrack, playbackState
 * and favourites, while clear, remove and rename act on the controller, queue a song id or search
 * iTunes. start opens every subscription and stop clears them and detaches the controller, so the
 * two run in pairs.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.PlaybackState;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.player.MediaUtils;
import ru.vellanix.apps.ultima.player.PlaybackUtils;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerHolder;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.core.util.optional.Optionals;

final class FavouritesModel implements FavouritesContract.Model {

    private final MediaControllerProvider mediaControllerProvider;
    private final CurrentTrackProvider playerModel;

    final PlaylistItemMapper dataSource;
    final ArtworkProvider repository;
    private final ITunesSearcher itunesApi;
    final FavouritesRepository favoritesDao;
    final DislikeReporter analytics;

    /**
     * Seeded with NO_TRACK, as fallbackTrack and playbackState are seeded too, because
     * combineLatest in observeCurrentTrack emits only once every source has a value; the seeds let
     * it emit at once.
     */
    private final BehaviorRelay<Track> currentTrack = BehaviorRelay.createDefault(Track.NO_TRACK);
    private final BehaviorRelay<Track> fallbackTrack = BehaviorRelay.createDefault(Track.NO_TRACK);
    private final BehaviorRelay<PlaybackState> playbackState = BehaviorRelay.createDefault(PlaybackState.NOT_PLAYING);
    /**
     * Unseeded, so favourites() delivers nothing until start's pipeline maps the first list; later
     * subscribers then get the latest list replayed.
     */
    private final BehaviorRelay<List<PlaylistItem>> playlist = BehaviorRelay.create();
    /**
     * A PublishRelay keeps no value, so an id passed to remove while start's subscription is not
     * active is dropped.
     */
    private final PublishRelay<Long> selectedSongId = PublishRelay.create();
    /**
     * Cleared rather than disposed in stop, so the same instance accepts the subscriptions of a
     * later start.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * How often the relative times of the list are refreshed: a minute, the finest step they show.
     */
    private static final long TICKER_PERIOD = 60000;
    /**
     * The controller the callback is currently registered on, or null; only attachController
     * changes it.
     */
    private MediaControllerCompat mediaController;

    public FavouritesModel(MediaControllerProvider mediaControllerProvider, CurrentTrackProvider playerModel,
                           PlaylistItemMapper dataSource, ArtworkProvider repository,
                           ITunesSearcher itunesApi, FavouritesRepository favoritesDao, DislikeReporter analytics) {
        this.mediaControllerProvider = mediaControllerProvider;
        this.playerModel = playerModel;
        this.dataSource = dataSource;
        this.repository = repository;
        this.itunesApi = itunesApi;
        this.favoritesDao = favoritesDao;
        this.analytics = analytics;
    }

    /**
     * Forwards each event to the model's handlers; a destroyed session is reported as a null
     * state, which onPlaybackStateChanged treats as STATE_NONE.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public final void onPlaybackStateChanged(final PlaybackStateCompat state) {
            FavouritesModel.this.onPlaybackStateChanged(state);
        }

        @Override
        public final void onMetadataChanged(final MediaMetadataCompat metadata) {
            FavouritesModel.this.onMetadataChanged(metadata);
        }

        @Override
        public final void onSessionDestroyed() {
            FavouritesModel.this.onPlaybackStateChanged(null);
        }
    };

    private void onMetadataChanged(final MediaMetadataCompat metadata) {
        // Null metadata becomes the NO_TRACK constant itself, which observeCurrentTrack tests by
        // identity to switch to the fallback track.
        final Track currentTrack = metadata == null ? Track.NO_TRACK : Track.fromMediaMetadata(metadata);
        this.currentTrack.accept(currentTrack);
    }

    private void onPlaybackStateChanged(final PlaybackStateCompat state) {
        // Precedence: an active state wins first, then STATE_ERROR maps to ERROR, and every other
        // code, including the STATE_NONE used for a null state, falls to NOT_PLAYING unless
        // isActiveState accepts it.
        final int stateCode = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
        final PlaybackState playbackState;
        if (PlaybackUtils.isActiveState(stateCode)) {
            playbackState = PlaybackState.PLAYING;
        } else if (stateCode == PlaybackStateCompat.STATE_ERROR) {
            playbackState = PlaybackState.ERROR;
        } else {
            playbackState = PlaybackState.NOT_PLAYING;
        }
        this.playbackState.accept(playbackState);
    }

    // Falls back to the player's track while the media session has none or a live one is not playing
    private Observable<Track> observeCurrentTrack() {
        // Worked cases: a NO_TRACK media track gives the player track; a live media track while
        // PLAYING is kept, but the same live track while NOT_PLAYING or ERROR gives the player
        // track; a non-live media track is used in any state. Inputs and result each pass
        // distinctUntilChanged, so a change that selects the same track again emits nothing.
        return Observable.combineLatest(playbackState.distinctUntilChanged(), currentTrack.distinctUntilChanged(), fallbackTrack.distinctUntilChanged(),
                (playbackState, mediaTrack, playerTrack) ->
                        mediaTrack == Track.NO_TRACK || playbackState != PlaybackState.PLAYING && mediaTrack.isLive() ? playerTrack : mediaTrack)
                .distinctUntilChanged();
    }

    /**
     * Returns the track rebuilt through its builder with imageUri set to the given artwork.
     */
    static final Track withImage(Track track, SizedArtwork artwork) throws Exception {
        return track.toBuilder().imageUri(artwork).build();
    }

    static final PlaylistPipelineItem createPipelineItem(List<RadioPlaylistItem> items, Track track) {
        return new PlaylistPipelineItem(items, track);
    }

    /**
     * True when the item's played song id equals songId.
     */
    static final boolean hasPlayedSongId(long songId, RadioPlaylistItem item) throws Exception {
        return item.getPlayedSongId() == songId;
    }

    @Override
    public final Flowable<Track> currentTrack() {
        // Track changes move to the io scheduler before TrackPlaylistFunction runs; with LATEST
        // backpressure a slow subscriber sees only the newest result.
        return observeCurrentTrack()
                .observeOn(Schedulers.io())
                .flatMap(new TrackPlaylistFunction(this))
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public final Maybe<String> rename(final String title, final String artist) {
        // Only the first search hit is consulted: no hits, or a first hit without a track view
        // URL, complete empty even if later hits carry a URL.
        return itunesApi.searchSongs(artist, title, null).flatMapMaybe(items -> {
            final ITunesItem item = items.length == 0 ? null : items[0];
            final String trackViewUrl = item == null ? null : item.getTrackViewUrl();
            if (trackViewUrl == null) {
                return Maybe.empty();
            } else {
                return Maybe.just(trackViewUrl);
            }
        });
    }

    @Override
    public final Flowable<PlaybackState> playbackState() {
        // The relay already holds a value, so a subscriber gets the current state at once;
        // distinctUntilChanged drops repeats the callback pushes for an unchanged state.
        return playbackState
                .toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged();
    }

    @Override
    public final Flowable<List<PlaylistItem>> favourites() {
        return playlist
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Pair of a favourites list and a track with field-wise equality, so two items with equal
     * contents compare equal, nulls included.
     */
    static final class PlaylistPipelineItem {

        final List<RadioPlaylistItem> playlistItems;
        final Track selectedTrack;

        public PlaylistPipelineItem(List<RadioPlaylistItem> playlistItems, Track selectedTrack) {
            this.playlistItems = playlistItems;
            this.selectedTrack = selectedTrack;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PlaylistPipelineItem)) return false;
            final PlaylistPipelineItem other = (PlaylistPipelineItem) o;
            final Object this$playlistItems = this.playlistItems;
            final Object other$playlistItems = other.playlistItems;
            if (this$playlistItems == null ? other$playlistItems != null : !this$playlistItems.equals(other$playlistItems))
                return false;
            final Object this$selectedTrack = this.selectedTrack;
            final Object other$selectedTrack = other.selectedTrack;
            if (this$selectedTrack == null ? other$selectedTrack != null : !this$selectedTrack.equals(other$selectedTrack))
                return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // Consistent with equals; with both fields null the result is (1*59+43)*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $playlistItems = this.playlistItems;
            result = result * PRIME + ($playlistItems == null ? 43 : $playlistItems.hashCode());
            final Object $selectedTrack = this.selectedTrack;
            result = result * PRIME + ($selectedTrack == null ? 43 : $selectedTrack.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            return "FavouritesModel.PlaylistPipelineItem(favouriteItems=" + this.playlistItems + ", currentTrack=" + this.selectedTrack + ")";
        }
    }

    /**
     * Each call adds four subscriptions to disposables; two calls without a stop between them
     * would run every pipeline twice.
     */
    @Override
    public final void start() {
        // Controller changes are applied on the main thread, where attachController registers and
        // unregisters the callback.
        final Disposable mediaD = mediaControllerProvider.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::attachController, DiscardConsumer.INSTANCE);
        disposables.add(mediaD);

        // An initial delay of 0 makes the ticker emit at once, so combineLatest does not wait a
        // minute for its first list; each later tick makes it emit again with the same favourites
        // and track.
        final Flowable<Long> periodicUpdates = Flowable.interval(0, TICKER_PERIOD, TimeUnit.MILLISECONDS);
        final Flowable<Track> currentTrackFlow = observeCurrentTrack().toFlowable(BackpressureStrategy.LATEST);
        // combineLatest emits only after the repository, ticker and track have each emitted; every
        // emission is mapped on io by StateMapper and the resulting list is pushed into the
        // playlist relay, which serves as the consumer.
        final Disposable playlistD = Flowable
                .combineLatest(favoritesDao.observeAll().subscribeOn(Schedulers.io()),
                        periodicUpdates,
                        currentTrackFlow,
                        CombineFunction.INSTANCE)
                .observeOn(Schedulers.io())
                .flatMapSingle(new StateMapper(this))
                .subscribe(playlist, NullConsumer.INSTANCE);
        disposables.add(playlistD);

        // Keeps fallbackTrack in step with the player model; updates land on the main thread.
        final Disposable fallbackD = playerModel.observeCurrentTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fallbackTrack::accept, EmptyConsumer.INSTANCE);
        disposables.add(fallbackD);

        // Each id from remove is handled on io by LoadPlaylistFunction; flatMapCompletable lets an
        // id start while an earlier one is still being processed.
        final Disposable selectD = selectedSongId
                .observeOn(Schedulers.io())
                .flatMapCompletable(new LoadPlaylistFunction(this))
                .subscribe(Optionals::consume, BlankConsumer.INSTANCE);
        disposables.add(selectD);
    }

    @Override
    public final void stop() {
        // Clearing first ends the controller stream, so no new holder can arrive after the detach
        // below.
        disposables.clear();
        // A new default holder replaces the current controller when the two differ, unregistering
        // controllerCallback from the old one.
        attachController(new MediaControllerHolder());
    }

    // Switches to the live stream, or toggles play/pause when it is already selected
    @Override
    public final void clear() {
        // Read once into a local so the checks and the transport call all use one controller.
        final MediaControllerCompat mediaController = this.mediaController;
        if (mediaController == null) {
            return;
        }
        final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
        // Cases: a media id that is not the live stream gives playFromMediaId("ID_LIVE_STREAM");
        // the live stream while active gives pause; the live stream while inactive gives play.
        if (!MediaUtils.isLiveStreamId(MediaUtils.getMediaId(mediaController))) {
            mediaController.getTransportControls().playFromMediaId("ID_LIVE_STREAM", null);
        } else if (PlaybackUtils.isActive(playbackState)) {
            mediaController.getTransportControls().pause();
        } else {
            mediaController.getTransportControls().play();
        }
    }

    @Override
    public final void remove(long id) {
        // Only queues the id; the work happens in start's selectedSongId pipeline.
        selectedSongId.accept(id);
    }

    final void attachController(MediaControllerHolder mediaControllerHolder) {
        final MediaControllerCompat controllerCompat = mediaControllerHolder.mediaController;
        // With the same controller nothing happens, so the callback is never registered twice on
        // one controller.
        if (controllerCompat != mediaController) {
            if (mediaController != null) {
                // Unregistered before the field changes, so the old session stops feeding the
                // relays.
                mediaController.unregisterCallback(controllerCallback);
            }
            mediaController = controllerCompat;
            if (controllerCompat != null) {
                controllerCompat.registerCallback(controllerCallback);
            }
            // Callbacks report only later changes, so the new controller's current state and
            // metadata are pushed into the relays at once; a null controller leaves the relays
            // with their last values.
            if (mediaController != null) {
                onPlaybackStateChanged(controllerCompat.getPlaybackState());
                onMetadataChanged(controllerCompat.getMetadata());
            }
        }
    }
}
