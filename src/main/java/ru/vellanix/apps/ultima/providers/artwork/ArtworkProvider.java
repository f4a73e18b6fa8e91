package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

import c.a.s;

/**
 * Provides album artworks.
 */
public interface ArtworkProvider {
    /**
     * Search for artwork of an album of the artist.
     * @param artist Artist name.
     * @param album Album name.
     * @param trackTitle Track title.
     * @return Maybe of the cached artwork for the query, or of an artwork found by the search sources otherwise.
     */
    c.a.l<SizedArtwork> findArtwork(String artist, String album, String trackTitle);

    /**
     * Searches for an artwork and loads it as album art of the configured size.
     * @param artist Artist name.
     * @param album Album name.
     * @param trackTitle Track title.
     * @return Maybe of {@link AlbumArt} or error if the loading has failed.
     */
    c.a.l<AlbumArt> findAlbumArt(String artist, String album, String trackTitle);

    /**
     * Loads the image at the given URI as album art. It takes a URI directly, so no search or
     * cache lookup is involved.
     */
    s<AlbumArt> loadAlbumArt(Uri uri);
}
