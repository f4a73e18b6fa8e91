/*
 * No-op base for the r.a_2 listener, so subclasses override only the callbacks they need.
 */
package ru.vellanix.apps.ultima.player.exo;

import com.google.android.a.e_2;
import com.google.android.a.r;

class PlayerStateListener implements r.a_2 {
    @Override
    public void a(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void a(e_2 error) {
    }
}
