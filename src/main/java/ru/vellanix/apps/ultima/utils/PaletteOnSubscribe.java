package ru.vellanix.apps.ultima.utils;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Same flow as PaletteObservable, but with source.c and CompletionSubscriber, so no Palette is
 * produced.
 */
final class PaletteOnSubscribe implements c.a.e_2 {

    private final PaletteProducer producer;
    private final ImageRequest imageRequest;

    PaletteOnSubscribe(final PaletteProducer producer, final ImageRequest request) {
        this.producer = producer;
        this.imageRequest = request;
    }

    @Override
    public void a(final c.a.c_2 emitter) {
        final PaletteProducer producer = this.producer;
        final ImageRequest request = this.imageRequest;
        final DataSource dataSource = producer.source.c(request);
        // Set before subscribing, so it is in place if the source finishes at once.
        emitter.a(dataSource::g);
        dataSource.a(new PaletteProducer.CompletionSubscriber(emitter), com.facebook.common.b.a_2.a());
    }
}
