package ru.vellanix.apps.ultima.screen.player;

/**
 * A shared stateless consumer that drops every value, used for controller-stream errors.
 */
final class NoOpConsumer implements c.a.d.f_2 {
  static final c.a.d.f_2 NO_OP = new NoOpConsumer();
  
  private NoOpConsumer() {}
  
  @Override
  public final void b(Object value) {}
}
