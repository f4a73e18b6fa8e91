/*
 * Reports to AppMetrica that a playlist song was disliked, naming it by a readable
 * artist-and-title string built from the playlist item.
 */
package ru.vellanix.apps.ultima.analytics;

import android.text.TextUtils;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;

public final class DislikeReporter {

    /**
     * Sends a "DislikeSong" event whose only attribute, "song", is the describeSong text; item
     * must not be null, since describeSong dereferences it.
     */
    public static void reportDislike(RadioPlaylistItem item) {
        String song = describeSong(item);
        String message = song + " was removed from favourites";
        Map<String, Object> map = new android.support.v4.util.ArrayMap<>();
        map.put("song", song);
        YandexMetrica.reportEvent("DislikeSong", map);
    }

    public static String describeSong(RadioPlaylistItem item) {
        Song song = item.getSong();
        // A missing Song is treated like an empty artist and title; TextUtils.isEmpty counts both
        // null and "" as empty.
        String artist = song == null ? null : song.getArtist();
        String title = song == null ? null : song.getTitle();

        boolean emptyArtist = TextUtils.isEmpty(artist);
        boolean emptyTitle = TextUtils.isEmpty(title);

        // Example results: artist "A" and title "B" give "A - B", title only gives "B", artist
        // only gives "A", and neither gives "unknown song".
        if(emptyArtist && emptyTitle) {
            return "unknown song";
        }

        StringBuilder builder = new StringBuilder();
        if(!emptyArtist) {
            builder.append(artist);
        }

        if (!emptyTitle) {
            // The separator is added only when both parts are present.
            if(!emptyArtist) {
                builder.append(" - ");
            }
            builder.append(title);
        }

        return builder.toString();
    }

    private static final String TAG = DislikeReporter.class.getSimpleName();
}
