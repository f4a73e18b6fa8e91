/*
 * Immutable holder pairing an image URI with two bitmaps, the art and a smaller icon, built by
 * AlbumArtBuilder from the array that ArtworkRepository.scale returns; equals, hashCode and
 * toString cover all three fields.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Album art image.
 */
public final class AlbumArt {
    public final Uri uri;
    public final Bitmap art;
    public final Bitmap icon;

    public AlbumArt(Uri uri, Bitmap art, Bitmap icon) {
        this.uri = uri;
        this.art = art;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object o) {
        // A null field matches only a null field in the other object, so two instances with all
        // three fields null are equal.
        return o == this || o instanceof AlbumArt
                && (uri == null ? ((AlbumArt) o).uri == null : uri.equals(((AlbumArt) o).uri))
                && (art == null ? ((AlbumArt) o).art == null : art.equals(((AlbumArt) o).art))
                && (icon == null ? ((AlbumArt) o).icon == null : icon.equals(((AlbumArt) o).icon));
    }

    @Override
    public final int hashCode() {
        // Each null field adds 43, so with all three null the hash is 59 * (59 * (59 + 43) + 43) +
        // 43 = 357642.
        return 59 * (59 * (59 + (uri == null ? 43 : uri.hashCode())) + (art == null ? 43 : art.hashCode())) + (icon == null ? 43 : icon.hashCode());
    }

    @Override
    public final String toString() {
        return "AlbumArt(uri=" + uri + ", art=" + art + ", icon=" + icon + ")";
    }
}
