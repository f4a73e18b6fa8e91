package ru.vellanix.apps.ultima.screen.playlist;

import c.a.d.f_2;

 /**
  * Stateless, so one shared instance serves every image subscription.
  */
 final class NoOpCallbackConsumer implements f_2 {

    static final f_2 INSTANCE = new NoOpCallbackConsumer();

    private NoOpCallbackConsumer() {}

    @Override
    public void b(Object source) {
    }

}
