package ru.vellanix.apps.ultima.providers.share;

import ru.vellanix.apps.ultima.model.entity.Track;

/**
 * Turns a track into share text; ShareTextFormatter also accepts null.
 */
public interface TrackFormatter {
    /**
     * Encode {@link Track} to share text.
     * @param track to encode
     * @return share text
     */
    String format(Track track);
}
