/*
 * Merges a loaded album-art result into a copy of one metadata item and hands the copy back to the
 * cache. It is the success consumer of the Maybe that MetadataCache.loadAlbumArt subscribes to, so
 * it runs on the main thread. Calling cacheMetadata both stores the copy and runs loadAlbumArt
 * again with it.
 */
package ru.vellanix.apps.ultima.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import ru.vellanix.apps.ultima.providers.artwork.AlbumArt;

final class AlbumArtUpdater implements io.reactivex.functions.Consumer {

    private final MediaMetadataCompat metadata;
    private final MetadataCache target;

    AlbumArtUpdater(MetadataCache target, MediaMetadataCompat metadata) {
        this.target = target;
        this.metadata = metadata;
    }

    @Override
    public final void accept(Object data) {
        MetadataCache target = this.target;
        MediaMetadataCompat metadata = this.metadata;

        // The argument is cast to AlbumArt, so any other type fails here with a
        // ClassCastException.
        Uri iconUri = ((AlbumArt) data).uri;
        Bitmap albumArt = ((AlbumArt) data).art;
        Bitmap albumIcon = ((AlbumArt) data).icon;

        // The builder starts from the original metadata, so all its keys survive. A null art field
        // leaves the existing value for that key unchanged.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);
        if (iconUri != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, iconUri.toString());
        }
        if (albumArt != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        }
        if (albumIcon != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumIcon);
        }

        // Replace the entry in cache.
        MediaMetadataCompat newMetadata = builder.build();
        target.cacheMetadata(newMetadata);
    }
}
