/*
 * flatMap step of findAlbumArt that loads the sized URI through loadAlbumArt, turning the Single
 * into a Maybe so a load failure becomes the result's error.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

import io.reactivex.functions.Function;

final class LoadMapper implements Function {
    private final ArtworkRepository repository;

    LoadMapper(ArtworkRepository repository) {this.repository = repository;}

    @Override
    public final Object apply(Object uri) {
        return repository.loadAlbumArt((Uri) uri).toMaybe();
    }
}
