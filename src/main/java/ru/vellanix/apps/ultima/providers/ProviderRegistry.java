/*
 * Lists the services obtained from one registry: the server clock, playlist provider, artwork
 * provider, iTunes searcher and favourites repository.
 */
package ru.vellanix.apps.ultima.providers;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.core.clock.Clock;

public interface ProviderRegistry {
    Clock getCoreService();
    PlaylistProvider getPlaylistProvider();
    ArtworkProvider getRadioProvider();
    ITunesSearcher getItunesProvider();
    FavouritesRepository getFavoritesProvider();
}
