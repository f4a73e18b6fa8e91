/*
 * An RxJava Completable source that prefetches an image into Fresco's bitmap cache. It completes
 * when the prefetch finishes and errors with the pipeline's failure cause otherwise. No Palette is
 * built here; PaletteProducer.generate wraps this class.
 */
package ru.vellanix.apps.ultima.utils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class PaletteOnSubscribe implements CompletableOnSubscribe {

    private final PaletteProducer producer;
    private final ImageRequest imageRequest;

    PaletteOnSubscribe(final PaletteProducer producer, final ImageRequest request) {
        this.producer = producer;
        this.imageRequest = request;
    }

    @Override
    public void subscribe(final CompletableEmitter emitter) {
        final PaletteProducer producer = this.producer;
        final ImageRequest request = this.imageRequest;
        final DataSource dataSource = producer.source.prefetchToBitmapCache(request, null);
        // Disposing the Completable closes the prefetch's data source.
        emitter.setCancellable(dataSource::close);
        // Completion and errors arrive on the thread the pipeline reports from.
        dataSource.subscribe(new PaletteProducer.CompletionSubscriber(emitter), CallerThreadExecutor.getInstance());
    }
}
