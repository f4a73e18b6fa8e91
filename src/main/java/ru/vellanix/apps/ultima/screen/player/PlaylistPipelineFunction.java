/*
 * Turns one played-song id from PlayerModel's relay into a completable that toggles that song in
 * favourites. The id is looked up in the first snapshot of the latest playlist. If the favourites
 * already hold the same song, each match is reported as a dislike and removed; otherwise the
 * played item is reported as liked and added. Any other error is swallowed by onErrorComplete.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.NoSuchElementException;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class PlaylistPipelineFunction implements Function {
  private final PlayerModel model;
  
  PlaylistPipelineFunction(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final Object apply(Object value) {
    PlayerModel playerModel = this.model;
    long playedSongId = (Long) value;
    Observable<RadioPlaylistItem> favourites = playerModel.favouritesProvider.observeAll().firstElement().flatMapObservable(Observable::fromIterable);
    Observable<RadioPlaylistItem> missing = Observable.error(new NoSuchElementException());
    Maybe<RadioPlaylistItem> playedItem = playerModel.trackProvider.getLatest().firstElement().flatMapObservable(Observable::fromIterable)
        .filter(item -> PlayerModel.isPlayedSongToAdd(playedSongId, item)).firstElement();
    DislikeReporter reporter = playerModel.radioPlaylist;
    Completable addToFavourites = playedItem.doOnSuccess(new LikeSongConsumer(reporter))
        .flatMapCompletable(playerModel.favouritesProvider::add);
    Observable<RadioPlaylistItem> playedFavourites = playerModel.trackProvider.getLatest().firstElement().flatMapObservable(Observable::fromIterable)
        .filter(item -> PlayerModel.isPlayedSongToRemove(playedSongId, item)).firstElement()
        .flatMapObservable(item -> PlayerModel.filterSameSong(favourites, item));
    ObservableSource<RadioPlaylistItem> fallback = observer -> PlayerModel.subscribeTo(missing, observer);
    // An id missing from the playlist, or a song with no favourite, leaves this empty, so the
    // fallback signals NoSuchElementException and fallbackOnMissing switches to adding. For
    // example, id 42 whose song is a favourite is removed, and id 42 with no favourite is added.
    // An id not in the playlist reaches the add path with an empty Maybe, so nothing is added.
    Observable<RadioPlaylistItem> favouriteItems = playedFavourites.switchIfEmpty(fallback);
    DislikeReporter dislikeReporter = playerModel.radioPlaylist;
    PlaylistItemConsumer itemConsumer = new PlaylistItemConsumer(dislikeReporter);
    return favouriteItems.doOnNext(itemConsumer)
        .flatMapCompletable(playerModel.favouritesProvider::remove)
        .onErrorResumeNext(error -> PlayerModel.fallbackOnMissing(addToFavourites, error))
        .onErrorComplete();
  }
}
