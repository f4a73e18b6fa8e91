/*
 * Reports a favourite that is about to be removed as a dislike, through the static
 * DislikeReporter.reportDislike.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class RadioRecordConsumer implements Consumer {

    private final DislikeReporter radio;

    RadioRecordConsumer(final DislikeReporter radio) {
        this.radio = radio;
    }

    @Override
    public void accept(final Object o) {
        // The cast needs a RadioPlaylistItem, which LoadPlaylistFunction supplies from its
        // doOnSuccess.
        DislikeReporter.reportDislike((RadioPlaylistItem) o);
    }
}
