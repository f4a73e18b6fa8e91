/*
 * A shared consumer that ignores what it receives; PlayerModel uses it as the error handler of the
 * favourite-toggle subscription.
 */
package ru.vellanix.apps.ultima.screen.player;

final class NoOpErrorConsumer implements io.reactivex.functions.Consumer {
  static final io.reactivex.functions.Consumer NO_OP = new NoOpErrorConsumer();
  
  private NoOpErrorConsumer() {}
  
  @Override
  public final void accept(Object error) {}
}
