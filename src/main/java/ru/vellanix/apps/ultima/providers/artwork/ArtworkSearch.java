package ru.vellanix.apps.ultima.providers.artwork;

/**
 * One artwork search source. ArtworkRepository holds a list of these.
 */
public interface ArtworkSearch {
    c.a.l<SizedArtwork> search(String artist, String album, String trackTitle);
}
