/*
 * Maps a zero-based page index to one playlist request of 20 items starting at index times 20, so
 * page 3 asks for offset 60.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.functions.Function;

final class PageFetchFunction implements Function {
    private final PlaylistProviderImpl provider;
    PageFetchFunction(final PlaylistProviderImpl provider) {
        this.provider = provider;
    }
    @Override
    public final Object apply(final Object pageIndex) {
        return provider.api.loadPlaylist("59b175c29611400007743b32", ((Integer) pageIndex) * 20, 20).toObservable();
    }
}
