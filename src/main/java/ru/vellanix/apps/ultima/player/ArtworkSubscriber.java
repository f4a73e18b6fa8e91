/*
 * Receives the artwork that PlaybackNotifier requests from Fresco when no bitmap is at hand, and
 * once it arrives sets it as the large icon on the notification builder captured at request time,
 * then reposts the notification. The data source is closed on both the success and failure paths.
 * The artwork is dropped if the session's current icon URI no longer matches the one requested.
 */
package ru.vellanix.apps.ultima.player;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import ru.vellanix.apps.ultima.utils.AppUtils;

final class ArtworkSubscriber extends BaseBitmapDataSubscriber {

    final PlaybackNotifier notifier;
    final android.support.v4.app.NotificationCompat.Builder builder;
    final DataSource future;
    final Uri artUri;

    ArtworkSubscriber
            (
                    PlaybackNotifier notifier,
                    DataSource future,
                    Uri artUri,
                    android.support.v4.app.NotificationCompat.Builder builder
            ) {
        super();
        this.notifier = notifier;
        this.future = future;
        this.artUri = artUri;
        this.builder = builder;
    }

    @Override
    public final void onNewResultImpl(Bitmap bitmap) {
        // Acts only on the final result; intermediate results leave the data source open.
        if (future.isFinished()) {
            future.close();
            // Only apply the artwork if the same item is still playing.
            if (bitmap != null
                    && notifier.controller != null
                    && notifier.controller.getMetadata() != null
                    && AppUtils.objectsEqual(artUri, notifier.controller.getMetadata().getDescription().getIconUri())
                    ) {
                final android.support.v4.app.NotificationCompat.Builder builder = this.builder;
                builder.setLargeIcon(Bitmap.createBitmap(bitmap));
                final Notification notification = builder.build();
                // Posts under the same id PlaybackNotifier uses, so it replaces the notification
                // that was first shown with the placeholder art.
                notifier.notificationManager.notify(123, notification);
            }
        }
    }

    @Override
    public final void onFailureImpl(DataSource dataSource) {
        future.close();
    }
}
