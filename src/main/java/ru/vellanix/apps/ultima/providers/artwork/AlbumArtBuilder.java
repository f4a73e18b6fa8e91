/*
 * Maps a Bitmap array to AlbumArt with the stored URI, using index 0 as art and index 1 as icon.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.functions.Function;

final class AlbumArtBuilder implements Function {
    private final Uri uri;

    AlbumArtBuilder(Uri uri) {this.uri = uri;}

    @Override
    public final Object apply(Object t) {
        return new AlbumArt(uri, ((Bitmap[]) t)[0], ((Bitmap[]) t)[1]);
    }
}
