/*
 * Runs at subscription time through Maybe.defer, reading the repository cache and returning an
 * empty Maybe on a miss. findArtwork's switchIfEmpty then falls back to the search sources.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

final class ArtworkLookupTask implements Callable {
    private final ArtworkRepository repository;
    private final String keyPart1;
    private final String keyPart2;
    private final String keyPart3;

    ArtworkLookupTask(ArtworkRepository repository, String keyPart1, String keyPart2, String keyPart3) {this.repository = repository;
        this.keyPart1 = keyPart1;
        this.keyPart2 = keyPart2;
        this.keyPart3 = keyPart3;
    }

    @Override
    public final Object call() {
        // Passes the parts in the same order as CachePutConsumer, so a stored result is found
        // again.
        SizedArtwork artwork = repository.cache.get(keyPart1, keyPart2, keyPart3);
        return artwork == null ? Maybe.empty() : Maybe.just(artwork);
    }
}
