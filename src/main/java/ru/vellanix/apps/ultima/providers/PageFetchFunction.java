package ru.vellanix.apps.ultima.providers;

import c.a.d.g_2;

final class PageFetchFunction implements g_2 {
    private final PlaylistProviderImpl provider;
    PageFetchFunction(final PlaylistProviderImpl provider) {
        this.provider = provider;
    }
    @Override
    public final Object a(final Object o) {
        // Page index times 20 gives the offset for 20-item pages: index 2 requests offset 40.
        return provider.api.loadPlaylist("59b175c29611400007743b32", ((Integer) o) * 20, 20).c();
    }
}
