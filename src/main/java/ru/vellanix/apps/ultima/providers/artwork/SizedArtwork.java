package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

/**
 * A results of artwork search.
 */
public interface SizedArtwork {
    /**
     * Returns URI of the artwork with the size closest to the specified size.
     * @param size Requested size.
     * @return URI for the artwork with closest size.
     */
    Uri uriOfSize(int size);
}
