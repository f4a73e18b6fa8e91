/*
 * Success callback of the source search in findArtwork. It stores the found artwork under the
 * query's key parts, so a later call with the same arguments is answered by ArtworkLookupTask
 * without searching.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import io.reactivex.functions.Consumer;

final class CachePutConsumer implements Consumer {
    private final ArtworkRepository repository;
    private final String keyPart1;
    private final String keyPart2;
    private final String keyPart3;

    CachePutConsumer(ArtworkRepository repository, String keyPart1, String keyPart2, String keyPart3) {
        this.repository = repository;
        this.keyPart1 = keyPart1;
        this.keyPart2 = keyPart2;
        this.keyPart3 = keyPart3;
    }

    @Override
    public final void accept(Object t) {
        // The parts must keep the order ArtworkLookupTask uses, or cached entries are never read
        // back.
        repository.cache.put(keyPart1, keyPart2, keyPart3, (SizedArtwork) t);
    }
}
