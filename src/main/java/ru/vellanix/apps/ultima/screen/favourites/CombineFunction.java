/*
 * Merges three upstream values into one pipeline item: the favourites list and the playing track
 * are cast and handed to FavouritesModel.createPipelineItem.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Function3;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.Track;

final class CombineFunction implements Function3 {
    static final Function3 INSTANCE = new CombineFunction();

    private CombineFunction() {
        // Do nothing
    }

    @Override
    public Object apply(final Object items, final Object tick, final Object playingTrack) {
        final List i = (List) items;
        // The Long value is cast but not used
        ((Long) tick).longValue();
        // A value of the wrong type fails this cast and surfaces as an error in the calling
        // stream.
        final Track t = (Track) playingTrack;

        return FavouritesModel.createPipelineItem(i, t);
    }
}
