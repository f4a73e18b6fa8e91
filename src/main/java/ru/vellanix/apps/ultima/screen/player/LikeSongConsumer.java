/*
 * Reports a liked song to the metrics library as a LikeSong event, using the description produced
 * by DislikeReporter.describeSong.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.support.v4.util.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import io.reactivex.functions.Consumer;

import java.util.Map;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class LikeSongConsumer implements Consumer<RadioPlaylistItem> {

    private final DislikeReporter dislikeReporter;

    LikeSongConsumer(DislikeReporter reporter) {
        this.dislikeReporter = reporter;
    }

    @Override
    public void accept(RadioPlaylistItem value) {
        final String d = DislikeReporter.describeSong(value);
        new StringBuilder().append(d).append(" was added to favourites");

        // The attribute map has a single entry, keyed song, that holds that description; ArrayMap
        // keeps a map this small compact.
        final Map<String, Object> data = new ArrayMap<>();
        data.put("song", d);

        YandexMetrica.reportEvent("LikeSong", data);
    }

}
