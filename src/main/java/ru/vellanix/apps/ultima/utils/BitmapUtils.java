/*
 * Bitmap helpers: one fits a bitmap inside a box while keeping its aspect ratio, and one reads a
 * request's bitmap from Fresco's memory cache only.
 */
package ru.vellanix.apps.ultima.utils;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public final class BitmapUtils {

    public static Bitmap scaleBitmap(final Bitmap bitmap, final int maxWidth, final int maxHeight) {
        // A single factor, the tighter of the two ratios, scales both sides. For example, 400x200
        // into 100x100 gives min(0.25, 0.5) = 0.25, so 100x50. A smaller bitmap is scaled up the
        // same way. Sizes are truncated to ints, and filtering is off.
        final float scale = Math.min(((float) maxWidth) / bitmap.getWidth(), ((float) maxHeight) / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
    }

    public static Bitmap decodeBitmap(final ImageRequest request) {
        // Looks only in the bitmap memory cache, so a miss gives a null result instead of starting
        // a fetch.
        final DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        final Bitmap bitmap;
        try {
            final CloseableReference<CloseableImage> reference = source.getResult();
            final CloseableImage image = reference != null ? reference.get() : null;
            // Gives null when nothing is cached or the image is not a bitmap. createBitmap runs
            // before the reference is closed.
            bitmap = image instanceof com.facebook.imagepipeline.image.CloseableBitmap
                    ? Bitmap.createBitmap(((com.facebook.imagepipeline.image.CloseableBitmap) image).getUnderlyingBitmap()) : null;
            CloseableReference.closeSafely(reference);
        } finally {
            // Closed in finally so the data source is released even if getResult throws.
            source.close();
        }
        return bitmap;
    }
}
