/*
 * Runs on the Timer thread and only posts an empty message 0, so PositionReporter does the work on
 * the handler's thread.
 */
package ru.vellanix.apps.ultima.player;

import android.os.Handler;

import java.util.TimerTask;

final class PositionPollTask extends TimerTask {
    final Handler handler;
    final int what;

    PositionPollTask(Handler handler) {
        this.handler = handler;
        this.what = 0;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(what);
    }
}
