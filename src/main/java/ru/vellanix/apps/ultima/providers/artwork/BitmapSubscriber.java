package ru.vellanix.apps.ultima.providers.artwork;

import android.graphics.Bitmap;

import c.a.t;
import c.a.v;

import java.util.NoSuchElementException;

/**
 * Uses the directly decoded image first and subscribes for a fetch only when that gives no bitmap.
 */
final class BitmapSubscriber implements v {
    private final com.facebook.imagepipeline.m.a_2 request;

    BitmapSubscriber(com.facebook.imagepipeline.m.a_2 request) {this.request = request;}

    @Override
    public final void a(t emitter) {
        Bitmap[] bitmaps = ArtworkRepository.decodeBitmaps(request);

        if (bitmaps != null) {
            emitter.a(bitmaps);
        } else {
            final com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.i.b_2>> dataSource = com.facebook.drawee.a.a.a_2.a().b(request);
            com.facebook.imagepipeline.f.b_2 subscriber = new com.facebook.imagepipeline.f.b_2() {
                @Override
                protected final void a(Bitmap bitmap) {
                    if (dataSource.b()) {
                        // A null bitmap is reported as NoSuchElementException instead of being
                        // emitted.
                        if (bitmap == null) {
                            emitter.a(new NoSuchElementException());
                        } else {
                            emitter.a(ArtworkRepository.scale(bitmap));
                        }
                    }
                }

                @Override
                protected final void e(com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.i.b_2>> dataSource) {
                    emitter.a(dataSource.e());
                }
            };
            // Hands the emitter the same dataSource.g call that decodeBitmaps makes in its finally
            // block.
            emitter.a((c.a.d.e_2) dataSource::g);
            dataSource.a(subscriber, com.facebook.common.b.a_2.a());
        }
    }
}
