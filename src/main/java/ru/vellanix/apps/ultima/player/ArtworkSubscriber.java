package ru.vellanix.apps.ultima.player;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.imagepipeline.f.b_2;

import ru.vellanix.apps.ultima.utils.AppUtils;

/**
 * Receives the asynchronous artwork fetch started by buildNotification. It reposts using the same
 * builder, so title, actions and style stay as they were built.
 */
final class ArtworkSubscriber extends b_2 {

    final PlaybackNotifier notifier;
    final android.support.v4.a.aa.b_2 builder;
    final com.facebook.c.c_2 future;
    final Uri artUri;

    ArtworkSubscriber
            (
                    PlaybackNotifier notifier,
                    com.facebook.c.c_2 future,
                    Uri artUri,
                    android.support.v4.a.aa.b_2 builder
            ) {
        super();
        this.notifier = notifier;
        this.future = future;
        this.artUri = artUri;
        this.builder = builder;
    }

    @Override
    public final void a(Bitmap bitmap) {
        if (future.b()) {
            future.g();
            // Only apply the artwork if the same item is still playing.
            if (bitmap != null
                    && notifier.controller != null
                    && notifier.controller.c() != null
                    && AppUtils.objectsEqual(artUri, notifier.controller.c().a().d)
                    ) {
                final android.support.v4.a.aa.b_2 builder = this.builder;
                // Only the large icon changes; the rest of the builder is reused unchanged.
                builder.h = Bitmap.createBitmap(bitmap);
                final Notification notification = builder.a();
                notifier.notificationManager.a(notification);
            }
        }
    }

    @Override
    public final void e(com.facebook.c.c_2 dataSource) {
        future.g();
    }
}
