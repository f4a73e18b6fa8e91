/*
 * One artwork source queried by ArtworkRepository; an empty Maybe means no match.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import io.reactivex.Maybe;

public interface ArtworkSearch {
    Maybe<SizedArtwork> search(String artist, String trackTitle, String album);
}
