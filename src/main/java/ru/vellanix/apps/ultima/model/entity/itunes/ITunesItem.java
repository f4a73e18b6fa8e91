/*
 * Holds one iTunes search hit: artist, collection and track ids and names, artwork links at three
 * sizes, genre and store link. Lombok generates the getters, equals, hashCode and toString over
 * these fields.
 */
package ru.vellanix.apps.ultima.model.entity.itunes;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Getter
@EqualsAndHashCode
@ToString
public final class ITunesItem {

    public static final int ARTWORK_LOW_QUALITY = 50;

    public static final int ARTWORK_MAX_QUALITY = 100;

    public static final int ARTWORK_DEFAULT_QUALITY = -1;

    public static final int ARTWORK_MAX_SIZE = 100000;

    public static final String ARTWORK_SIZE_FORMAT = "%dx%d";
    // Appends a quality suffix to the size pattern, so formatting it with 600, 600, 80 gives
    // "600x600-80".
    public static final String ARTWORK_SIZE_FORMAT_QUALITY = ARTWORK_SIZE_FORMAT + "-%d";

    private int artistId;
    private int collectionId;
    private int trackId;

    private String artistName;
    private String collectionName;
    private String trackName;

    private String artworkUrl30;
    private String artworkUrl60;
    private String artworkUrl100;

    private String primaryGenreName;

    private String trackViewUrl;

}
