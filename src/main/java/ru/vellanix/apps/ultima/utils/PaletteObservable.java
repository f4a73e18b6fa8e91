package ru.vellanix.apps.ultima.utils;

import c.a.t;
import c.a.v;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import ru.vellanix.core.util.function.Transformer;

/**
 * Subscribes a PaletteSubscriber to the source for imageRequest, with filter applied to the
 * builder.
 */
public final class PaletteObservable implements v {

    private final PaletteProducer producer;
    private final ImageRequest imageRequest;
    private final Transformer filter;

    public PaletteObservable(final PaletteProducer producer, final ImageRequest imageRequest, final Transformer filter) {
        this.producer = producer;
        this.imageRequest = imageRequest;
        this.filter = filter;
    }

    @Override
    public void a(final t emitter) {
        final PaletteProducer producer = this.producer;
        final ImageRequest request = this.imageRequest;
        final Transformer transformer = this.filter;
        final DataSource dataSource = producer.source.b(request);
        // Handed to the emitter before subscribing, so it is in place even if a result is
        // delivered at once.
        emitter.a((c.a.d.e_2) dataSource::g);
        dataSource.a(new PaletteProducer.PaletteSubscriber(emitter, transformer), com.facebook.common.b.a_2.a());
    }
}
