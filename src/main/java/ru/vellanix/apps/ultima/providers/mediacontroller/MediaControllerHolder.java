/*
 * Wraps a possibly null MediaControllerCompat so that "no controller" can travel through streams
 * as a real object. Equality and hash code depend only on the wrapped controller.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import android.support.v4.media.session.MediaControllerCompat;

public final class MediaControllerHolder {

    public MediaControllerHolder() {
        mediaController = null;
    }

    /**
     * Null is accepted here too and then behaves the same as the no-argument constructor.
     */
    public MediaControllerHolder(MediaControllerCompat mediaController) {
        this.mediaController = mediaController;
    }

    public final MediaControllerCompat mediaController;

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MediaControllerHolder)) return false;
        final MediaControllerHolder other = (MediaControllerHolder) o;
        final Object this$mMediaController = this.mediaController;
        final Object other$mMediaController = other.mediaController;
        // Two null controllers count as equal; otherwise the controller's own equals decides.
        if (this$mMediaController == null ? other$mMediaController != null : !this$mMediaController.equals
                (other$mMediaController)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $mMediaController = this.mediaController;
        // An empty holder hashes to 1 * 59 + 43 = 102; like equals, the hash uses only the
        // controller.
        result = result * PRIME + ($mMediaController == null ? 43 : $mMediaController.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MediaControllerHolder(mMediaController=" + this.mediaController + ")";
    }
}
