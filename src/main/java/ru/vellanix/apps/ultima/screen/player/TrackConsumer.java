package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.model.entity.Track;

/**
 * A non-forced load keeps any running sync; the new track then becomes the live-track candidate.
 */
final class TrackConsumer implements c.a.d.f_2 {
  private final PlayerModel model;
  
  TrackConsumer(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final void b(Object value) {
    PlayerModel playerModel = this.model;
    Track track = (Track) value;
    playerModel.loadPlaylist(false);
    playerModel.liveTrack.b(track);
  }
}
