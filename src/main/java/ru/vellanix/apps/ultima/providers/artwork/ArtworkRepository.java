package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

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
    static Bitmap[] decodeBitmaps(ImageRequest request) {
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        Bitmap[] bitmaps;

        try {
            CloseableReference<CloseableImage> reference = dataSource.getResult();
            try {
                CloseableImage image = reference == null ? null : reference.get();
                bitmaps = image instanceof CloseableBitmap ? scale(((CloseableBitmap) image).getUnderlyingBitmap()) : null;
            } finally {
                // Released only after scale has used the bitmap.
                CloseableReference.closeSafely(reference);
            }
        } finally {
            // Runs even if decoding or scaling throws.
            dataSource.close();
        }
        return bitmaps;
    }

    /**
     * Search for artwork of an album of the artist.
     * @param artist Artist name.
     * @param trackTitle Track title.
     * @param album Album name.
     * @return Maybe of the cached artwork for the query, or of an artwork found by the search sources otherwise.
     */
    @Override
    public final Maybe<SizedArtwork> findArtwork(final String artist, final String trackTitle, final String album) {
        SearchMapper mapper = new SearchMapper(artist, trackTitle, album);
        // The found artwork is stored under the same three arguments used for the lookup, so a
        // later call with equal arguments hits the cache.
        return Maybe.defer(new ArtworkLookupTask(this, artist, trackTitle, album)).switchIfEmpty(
                Observable.fromIterable(sources).flatMapMaybe(mapper).firstElement().doOnSuccess(new CachePutConsumer(this, artist, trackTitle, album))
        );
    }

    @Override
    public final Single<AlbumArt> loadAlbumArt(final Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        return Single.create(new BitmapSubscriber(request)).map(new AlbumArtBuilder(uri));
    }

    /**
     * Searches for an artwork and loads it as album art of the configured size.
     * @param artist Artist name.
     * @param trackTitle Track title.
     * @param album Album name.
     * @return Maybe of {@link AlbumArt} or error if the loading has failed.
     */
    @Override
    public final Maybe<AlbumArt> findAlbumArt(final String artist, final String trackTitle, final String album) {
        return findArtwork(artist, trackTitle, album)
                .map(new SizedUriMapper(this))
                .flatMap(new LoadMapper(this));
    }
}
