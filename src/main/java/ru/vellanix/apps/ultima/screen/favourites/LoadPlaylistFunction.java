/*
 * Turns a played-song id into a Completable that removes one matching favourite. It reads one
 * snapshot of the DAO list, keeps the first item accepted by hasPlayedSongId, reports it through
 * RadioRecordConsumer, then removes it.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class LoadPlaylistFunction implements Function {
   private final FavouritesModel model;

   LoadPlaylistFunction(final FavouritesModel model) {
       this.model = model;
   }

   @Override
    public Object apply(final Object o) {
       final FavouritesModel model = this.model;
       // The input must be a Long; a null or another type throws here.
       final long id = (long) o;

       // firstElement takes only the current list, so later DAO emissions cause no further
       // removals; with no match the Completable just completes.
       return model.favoritesDao.observeAll()
               .firstElement()
               .flatMapObservable(Observable::fromIterable)
               .filter((Predicate<RadioPlaylistItem>) item -> FavouritesModel.hasPlayedSongId(id, item))
               .firstElement()
               .doOnSuccess((Consumer<RadioPlaylistItem>) new RadioRecordConsumer(model.analytics))
               .flatMapCompletable(model.favoritesDao::remove)
               .onErrorComplete()
               .onErrorComplete();
    }
}
