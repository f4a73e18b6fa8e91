/*
 * Emits the two scaled bitmaps for an image request. It first reads Fresco's bitmap cache
 * synchronously, and only if that yields nothing does it fetch and decode through the image
 * pipeline, emitting from the data subscriber callbacks. Both paths go through
 * ArtworkRepository.scale.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.NoSuchElementException;

final class BitmapSubscriber implements SingleOnSubscribe {
    private final ImageRequest request;

    BitmapSubscriber(ImageRequest request) {this.request = request;}

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Bitmap[] bitmaps = ArtworkRepository.decodeBitmaps(request);

        // Null means no CloseableBitmap was cached for the request, so the full fetch runs.
        if (bitmaps != null) {
            emitter.onSuccess(bitmaps);
        } else {
            // The data source is left open here and closed by the cancellable registered below.
            final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
            BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
                @Override
                protected final void onNewResultImpl(Bitmap bitmap) {
                    // Fresco can deliver intermediate results before the final one, and a Single
                    // takes one success, so only the finished result is emitted.
                    if (dataSource.isFinished()) {
                        // A finished source with no bitmap, as for an image that is not a plain
                        // bitmap, fails with NoSuchElementException.
                        if (bitmap == null) {
                            emitter.onError(new NoSuchElementException());
                        } else {
                            emitter.onSuccess(ArtworkRepository.scale(bitmap));
                        }
                    }
                }

                @Override
                protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Pipeline failures are forwarded with Fresco's own cause.
                    emitter.onError(dataSource.getFailureCause());
                }
            };
            // Hands the emitter the same dataSource.close call that decodeBitmaps makes in its finally
            // block.
            emitter.setCancellable((Cancellable) dataSource::close);
            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
            // emission can happen on a pipeline thread rather than the subscriber's.
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
        }
    }
}
