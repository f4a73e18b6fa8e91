package ru.vellanix.apps.ultima.screen.player;

/**
 * The sync's error path clears the pipeline just as completion does.
 */
final class DisposeConsumer implements c.a.d.f_2 {
  private final PlayerModel model;
  
  DisposeConsumer(PlayerModel model) {
    this.model = model;
  }
  
  @Override
  public final void b(Object error) {
    model.disposePipeline();
  }
}
