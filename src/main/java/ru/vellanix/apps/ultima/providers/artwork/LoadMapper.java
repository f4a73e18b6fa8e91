package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

/**
 * Loads the sized URI as album art through the repository.
 */
final class LoadMapper implements c.a.d.g_2 {
    private final ArtworkRepository repository;

    LoadMapper(ArtworkRepository repository) {this.repository = repository;}

    @Override
    public final Object a(Object t) {
        return repository.loadAlbumArt((Uri) t).b();
    }
}
