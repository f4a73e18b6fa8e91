/*
 * Error handler for the sync that PlayerModel.loadPlaylist starts; it clears the pipeline so a
 * later sync can start.
 */
package ru.vellanix.apps.ultima.screen.player;

final class DisposeConsumer implements io.reactivex.functions.Consumer {
  private final PlayerModel model;
  
  DisposeConsumer(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final void accept(Object error) {
    model.disposePipeline();
  }
}
