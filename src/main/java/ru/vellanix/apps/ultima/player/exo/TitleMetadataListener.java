/*
 * Turns metadata events into MediaMetadataCompat objects for ExoMediaController's
 * metadataCallback, using TIT2 text frames and the id and URI of the entry currently playing. It
 * reads the controller's lists and player directly, so it relies on prepare having filled them.
 */
package ru.vellanix.apps.ultima.player.exo;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.a.f.a_2;
import com.google.android.a.f.b.j;
import com.google.android.a.f.f_2;

import ru.vellanix.apps.ultima.player.MediaUtils;

final class TitleMetadataListener implements f_2.a_2 {
    private final ExoMediaController controller;

    TitleMetadataListener(ExoMediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void a(a_2 metadata) {
        if (controller.metadataCallback != null) {
            // With one URI the index is 0; otherwise player.d() selects the entry, and prepare
            // keeps both lists the same size.
            final int index = controller.mediaUris.size() == 1 ? 0 : controller.player.d();
            final String mediaId = controller.mediaIds.get(index);
            final Uri mediaUri = controller.mediaUris.get(index);
            // Every TIT2 frame produces its own callback, so metadata holding two such frames
            // triggers onMetadata twice.
            for (int i = 0, length = metadata.a.length; i < length; i++) {
                a_2.a_3 entry = metadata.a[i];
                if (entry instanceof j) {
                    j textInformationFrame = (j) entry;
                    if ("TIT2".equals(textInformationFrame.f)) {
                        MediaMetadataCompat result = MediaUtils.buildMetadata(mediaId, mediaUri, textInformationFrame.b);
                        controller.metadataCallback.onMetadata(result);
                    }
                }
            }
        }
    }
}
