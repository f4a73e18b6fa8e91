/*
 * Wraps one Fresco ImagePipeline and holds the two data subscribers that turn pipeline callbacks
 * into RxJava signals. PaletteObservable and PaletteOnSubscribe both fetch through the
 * package-visible pipeline field. The first emits a Palette through PaletteSubscriber, and the
 * second only fills the bitmap cache through CompletionSubscriber. generate returns the
 * cache-filling Completable, so an actual Palette comes from a PaletteObservable.
 */
package ru.vellanix.apps.ultima.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.SingleEmitter;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;
import java.util.Map;

import ru.vellanix.core.util.function.Transformer;

public final class PaletteProducer {

    /**
     * The pipeline that both subscribe sources in this package read from.
     */
    ImagePipeline source;

    public PaletteProducer(ImagePipeline source) {
        this.source = source;
    }

    public Completable generate(final ImageRequest request) {
        // Nothing runs until the Completable is subscribed, and each subscription starts its own
        // prefetch.
        return Completable.create(new PaletteOnSubscribe(this, request));
    }

    /**
     * Builds a Palette from a decoded bitmap and emits it to a Single.
     */
    static final class PaletteSubscriber extends BaseBitmapDataSubscriber {

        private final SingleEmitter<Palette> emitter;
        private final Transformer<Palette.Builder, Palette.Builder> filter;

        public PaletteSubscriber(final SingleEmitter<Palette> emitter, final Transformer<Palette.Builder, Palette.Builder> filter) {
            this.emitter = emitter;
            this.filter = filter;
        }

        @Override
        protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            emitter.onError(dataSource.getFailureCause());
        }

        @Override
        protected void onNewResultImpl(final Bitmap bitmap) {
            // Any throw, such as from a null or unusable bitmap, is passed to onError instead of
            // escaping into the pipeline.
            try {
                // The bitmap is only guaranteed during this callback, so the palette is generated
                // synchronously here.
                Palette.Builder paletteBuilder = Palette.from(bitmap);
                // With a null filter the builder's defaults are used. Otherwise the filter returns
                // the builder that generates the palette.
                if (filter != null) {
                    paletteBuilder = filter.transform(paletteBuilder);
                }
                final Palette palette = paletteBuilder.generate();
                emitter.onSuccess(palette);
            } catch (final Throwable tr) {
                emitter.onError(tr);
            }
        }
    }

    /**
     * Turns a Void data source into Completable signals.
     */
    static final class CompletionSubscriber extends BaseDataSubscriber<Void> {

        private final CompletableEmitter emitter;

        public CompletionSubscriber(final CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        protected void onNewResultImpl(final DataSource<Void> dataSource) {
            // Intermediate results also arrive here, and only the finished one completes the
            // emitter.
            if (dataSource.isFinished()) {
                emitter.onComplete();
            }
        }

        @Override
        protected void onFailureImpl(final DataSource<Void> dataSource) {
            // Forwards the data source's failure cause as the Completable error.
            emitter.onError(dataSource.getFailureCause());
        }
    }
}
