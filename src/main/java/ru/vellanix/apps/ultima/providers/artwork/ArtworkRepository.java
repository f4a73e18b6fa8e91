package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

import c.a.e.e.d.q;
import c.a.s;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.ultima.utils.BitmapUtils;

/**
 * Keeps found artworks in a cache keyed by artist, album and track title. The sources are copied
 * at construction, so later changes to the passed list do not affect this repository.
 */
public final class ArtworkRepository implements ArtworkProvider {
    ArtworkCache cache = new ArtworkCache();
    private final List<ArtworkSearch> sources = new ArrayList<>();
    final int size;

    public ArtworkRepository(List<ArtworkSearch> sources, int size) {
        this.sources.addAll(sources);
        this.size = size;
    }

    /**
     * Returns the full image fit to 800x480 at index 0 and a 128x128 icon at index 1.
     * AlbumArtBuilder relies on this order.
     */
    static Bitmap[] scale(Bitmap bitmap) {return new Bitmap[]{BitmapUtils.scaleBitmap(bitmap, 800, 480), BitmapUtils.scaleBitmap(bitmap, 128, 128)};}

    /**
     * Returns null when the result is not a bitmap image, and BitmapSubscriber then falls back to
     * a subscribed fetch.
     */
    static Bitmap[] decodeBitmaps(com.facebook.imagepipeline.m.a_2 request) {
        com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.i.b_2>> dataSource
                = com.facebook.drawee.a.a.a_2.a().a(request);
        Bitmap[] bitmaps;

        try {
            com.facebook.common.h.a_2<com.facebook.imagepipeline.i.b_2> reference = dataSource.d();
            com.facebook.imagepipeline.i.b_2 image = reference == null ? null : reference.a();
            bitmaps = image instanceof com.facebook.imagepipeline.i.a_2 ? scale(((com.facebook.imagepipeline.i.a_2) image).a()) : null;
            // Released only after scale has used the bitmap.
            com.facebook.common.h.a_2.c(reference);
        } finally {
            // Runs even if decoding or scaling throws.
            dataSource.g();
        }
        return bitmaps;
    }

    /**
     * Search for artwork of an album of the artist.
     * @param artist Artist name.
     * @param album Album name.
     * @param trackTitle Track title.
     * @return Maybe of the cached artwork for the query, or of an artwork found by the search sources otherwise.
     */
    @Override
    public final c.a.l<SizedArtwork> findArtwork(final String artist, final String album, final String trackTitle) {
        SearchMapper mapper = new SearchMapper(artist, album, trackTitle);
        // requires a non-null mapper
        c.a.e.b.b_2.a(mapper, "mapper is null");
        // The found artwork is stored under the same three arguments used for the lookup, so a
        // later call with equal arguments hits the cache.
        return c.a.l.a(new ArtworkLookupTask(this, artist, album, trackTitle)).a(
                c.a.g.a_2.a(new q(c.a.o.a(sources), mapper)).f().a(new CachePutConsumer(this, artist, album, trackTitle))
        );
    }

    @Override
    public final s<AlbumArt> loadAlbumArt(final Uri uri) {
        com.facebook.imagepipeline.m.a_2 request = com.facebook.imagepipeline.m.b_2.a(uri).a();
        return s.a(new BitmapSubscriber(request)).b(new AlbumArtBuilder(uri));
    }

    /**
     * Searches for an artwork and loads it as album art of the configured size.
     * @param artist Artist name.
     * @param album Album name.
     * @param trackTitle Track title.
     * @return Maybe of {@link AlbumArt} or error if the loading has failed.
     */
    @Override
    public final c.a.l<AlbumArt> findAlbumArt(final String artist, final String album, final String trackTitle) {
        return findArtwork(artist, album, trackTitle)
                .d(new SizedUriMapper(this))
                .a(new LoadMapper(this));
    }
}
