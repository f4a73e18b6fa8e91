/*
 * Picks the URI of a found artwork for the repository's configured size; for iTunes results a size
 * of 4000 is clamped to 2048.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import io.reactivex.functions.Function;

final class SizedUriMapper implements Function {
    private final ArtworkRepository repository;

    SizedUriMapper(ArtworkRepository repository) {this.repository = repository;}

    @Override
    public final Object apply(Object t) {
        return ((SizedArtwork) t).uriOfSize(repository.size);
    }
}
