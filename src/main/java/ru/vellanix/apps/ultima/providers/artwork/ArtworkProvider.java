package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Provides album artworks.
 */
public interface ArtworkProvider {
    /**
     * Search for artwork of an album of the artist.
     * @param artist Artist name.
     * @param trackTitle Track title.
     * @param album Album name.
     * @return Maybe of the cached artwork for the query, or of an artwork found by the search sources otherwise.
     */
    Maybe<SizedArtwork> findArtwork(String artist, String trackTitle, String album);

    /**
     * Searches for an artwork and loads it as album art of the configured size.
     * @param artist Artist name.
     * @param trackTitle Track title.
     * @param album Album name.
     * @return Maybe of {@link AlbumArt} or error if the loading has failed.
     */
    Maybe<AlbumArt> findAlbumArt(String artist, String trackTitle, String album);

    /**
     * Loads the image at the given URI as album art. It takes a URI directly, so no search or
     * cache lookup is involved.
     */
    Single<AlbumArt> loadAlbumArt(Uri uri);
}
