/*
 * A shared consumer that ignores every value; PlayerModel uses it as the media-controller
 * subscription's error handler.
 */
package ru.vellanix.apps.ultima.screen.player;

final class NoOpConsumer implements io.reactivex.functions.Consumer {
  static final io.reactivex.functions.Consumer NO_OP = new NoOpConsumer();
  
  private NoOpConsumer() {}
  
  @Override
  public final void accept(Object value) {}
}
