/*
 * Maps each ArtworkSearch to its search Maybe for one fixed query. findArtwork applies it with
 * flatMapMaybe and firstElement, so the first artwork emitted by any source is used.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import io.reactivex.functions.Function;

final class SearchMapper implements Function {
    private final String keyPart1;
    private final String keyPart2;
    private final String keyPart3;

    SearchMapper(String keyPart1, String keyPart2, String keyPart3) {
        this.keyPart1 = keyPart1;
        this.keyPart2 = keyPart2;
        this.keyPart3 = keyPart3;
    }

    @Override
    public final Object apply(Object t) {
        return ((ArtworkSearch) t).search(keyPart1, keyPart2, keyPart3);
    }
}
