/*
 * Empty base for the e_2 listener interface: three callbacks are final no-ops, so subclasses can
 * override only a(int).
 */
package ru.vellanix.apps.ultima.player.exo;

import com.google.android.a.a.e_2;
import com.google.android.a.b.d_2;
import com.google.android.a.k_2;

class ExoListenerAdapter implements e_2 {

    @Override
    public final void c(d_2 counters) {
    }

    @Override
    public final void d(d_2 counters) {
    }

    @Override
    public final void b(k_2 format) {
    }

    @Override
    public void a(int progress) {
    }
}
