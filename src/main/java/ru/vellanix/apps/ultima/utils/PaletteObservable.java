/*
 * An RxJava Single source that decodes an image through the producer's Fresco pipeline and emits a
 * Palette built from it. The builder can optionally be reshaped by a filter before the palette is
 * generated. Each subscription starts its own fetch, and disposing the Single closes that fetch.
 */
package ru.vellanix.apps.ultima.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.support.v7.graphics.Palette;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import ru.vellanix.core.util.function.Transformer;

public final class PaletteObservable implements SingleOnSubscribe<Palette> {

    private final PaletteProducer producer;
    private final ImageRequest imageRequest;
    private final Transformer filter;

    public PaletteObservable(final PaletteProducer producer, final ImageRequest imageRequest, final Transformer filter) {
        this.producer = producer;
        this.imageRequest = imageRequest;
        this.filter = filter;
    }

    @Override
    public void subscribe(final SingleEmitter<Palette> emitter) {
        final PaletteProducer producer = this.producer;
        final ImageRequest request = this.imageRequest;
        final Transformer transformer = this.filter;
        final DataSource dataSource = producer.source.fetchDecodedImage(request, null);
        // Cancelling closes the data source, which ends the fetch for this subscriber.
        emitter.setCancellable(dataSource::close);
        // The caller-thread executor delivers results on whatever thread the pipeline reports
        // from. A null filter is accepted.
        dataSource.subscribe(new PaletteProducer.PaletteSubscriber(emitter, transformer), CallerThreadExecutor.getInstance());
    }
}
