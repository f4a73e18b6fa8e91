/*
 * For each track from the played-song source, asks PlayerModel for a sync (skipped while one
 * runs), then publishes the track as the live track.
 */
package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackConsumer implements io.reactivex.functions.Consumer {
  private final PlayerModel model;
  
  TrackConsumer(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final void accept(Object value) {
    PlayerModel playerModel = this.model;
    Track track = (Track) value;
    playerModel.loadPlaylist(false);
    playerModel.liveTrack.accept(track);
  }
}
