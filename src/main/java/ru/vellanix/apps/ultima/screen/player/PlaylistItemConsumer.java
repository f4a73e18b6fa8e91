/*
 * Reports each favourite passed to it as a dislike through DislikeReporter's static reportDislike.
 * PlaylistPipelineFunction runs it on each favourite just before removing it.
 */
package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class PlaylistItemConsumer implements io.reactivex.functions.Consumer<RadioPlaylistItem> {
  private final DislikeReporter playlist;
  
  PlaylistItemConsumer(DislikeReporter playlist) {
    this.playlist = playlist;
  }
  
  @Override
  public final void accept(RadioPlaylistItem item) {
    DislikeReporter.reportDislike((RadioPlaylistItem) item);
  }
}
