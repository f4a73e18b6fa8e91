package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Reports every item leaving favourites as a dislike.
 */
final class PlaylistItemConsumer implements c.a.d.f_2 {
  private final DislikeReporter playlist;
  
  PlaylistItemConsumer(DislikeReporter playlist) {
    this.playlist = playlist;
  }
  
  @Override
  public final void b(Object item) {
    DislikeReporter.reportDislike((RadioPlaylistItem) item);
  }
}
