package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

final class AlbumArtBuilder implements c.a.d.g_2 {
    private final Uri uri;

    AlbumArtBuilder(Uri uri) {this.uri = uri;}

    @Override
    public final Object a(Object t) {
        // Index 0 is the full image and index 1 the icon, in the order scale produces.
        return new AlbumArt(uri, ((Bitmap[]) t)[0], ((Bitmap[]) t)[1]);
    }
}
