package ru.vellanix.apps.ultima.screen.player;

import c.a.e.e.d.af;
import c.a.o;

import java.util.NoSuchElementException;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Toggles a favourite for a played-song id: removes it if a favourite has the same song, otherwise
 * adds the played item.
 */
final class PlaylistPipelineFunction implements c.a.d.g_2 {
  private final PlayerModel model;
  
  PlaylistPipelineFunction(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final Object a(Object value) {
    PlayerModel playerModel = this.model;
    long playedSongId = (Long) value;
    o favourites = playerModel.favouritesProvider.observeAll().c().b((c.a.d.g_2) (c.a.d.g_2<Iterable, o>) o::a);
    // When no favourite matches, this error reaches fallbackOnMissing, which switches to the add
    // path.
    o missing = o.a(new NoSuchElementException());
    c.a.l playedItem = playerModel.trackProvider.getLatest().c().b((c.a.d.g_2) (c.a.d.g_2<Iterable, o>) o::a)
        .a((c.a.d.k<RadioPlaylistItem>) item -> PlayerModel.isPlayedSongToAdd(playedSongId, item)).f();
    DislikeReporter reporter = playerModel.radioPlaylist;
    // Runs only on the fallback; it reports the item and then stores it in favourites.
    c.a.b_2 addToFavourites = playedItem.a(new AddedItemConsumer(reporter))
        .c((c.a.d.g_2<RadioPlaylistItem, c.a.f_2>) playerModel.favouritesProvider::add);
    o playedFavourites = playerModel.trackProvider.getLatest().c().b((c.a.d.g_2) (c.a.d.g_2<Iterable, o>) o::a)
        .a((c.a.d.k<RadioPlaylistItem>) item -> PlayerModel.isPlayedSongToRemove(playedSongId, item)).f()
        .b((c.a.d.g_2<RadioPlaylistItem, c.a.p>) item -> PlayerModel.filterSameSong(favourites, item));
    // With no matching favourite, the remove chain receives the NoSuchElementException stream.
    c.a.p<RadioPlaylistItem> fallback = observer -> PlayerModel.subscribeTo(missing, observer);
    c.a.e.b.b_2.a(fallback, "other is null");
    o favouriteItems = c.a.g.a_2.a(new af(playedFavourites, fallback));
    DislikeReporter dislikeReporter = playerModel.radioPlaylist;
    PlaylistItemConsumer itemConsumer = new PlaylistItemConsumer(dislikeReporter);
    c.a.d.f_2 onError = c.a.e.b.a_2.b();
    c.a.d.a_2 onComplete = c.a.e.b.a_2.c_4;
    c.a.d.a_2 onAfterTerminate = c.a.e.b.a_2.c_4;
    c.a.e.b.b_2.a(itemConsumer, "onNext is null");
    c.a.e.b.b_2.a(onError, "onError is null");
    c.a.e.b.b_2.a(onComplete, "onComplete is null");
    c.a.e.b.b_2.a(onAfterTerminate, "onAfterTerminate is null");
    // Any error other than NoSuchElementException passes through, and no add happens.
    return c.a.g.a_2.a(new c.a.e.e.d.h(favouriteItems, itemConsumer, onError, onComplete, onAfterTerminate))
        .c((c.a.d.g_2<RadioPlaylistItem, c.a.f_2>) playerModel.favouritesProvider::remove)
        .a(error -> PlayerModel.fallbackOnMissing(addToFavourites, error))
        .a();
  }
}
