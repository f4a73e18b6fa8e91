package ru.vellanix.apps.ultima.screen.player;

/**
 * Errors from a favourite toggle are dropped so the seek stream goes on.
 */
final class NoOpErrorConsumer implements c.a.d.f_2 {
  static final c.a.d.f_2 NO_OP = new NoOpErrorConsumer();
  
  private NoOpErrorConsumer() {}
  
  @Override
  public final void b(Object error) {}
}
