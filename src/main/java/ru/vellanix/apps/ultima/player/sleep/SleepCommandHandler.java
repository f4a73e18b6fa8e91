/*
 * Handles sleep-timer commands against a shared SleepTimer: scheduling from a Date, cancelling,
 * and querying. Only get_sleep_time replies through the ResultReceiver; schedule_sleep without a
 * date throws MissingParameterException and an unmatched action throws UnknownCommandException.
 */
package ru.vellanix.apps.ultima.player.sleep;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.Date;

import ru.vellanix.apps.ultima.player.SleepTimer;
import ru.vellanix.apps.ultima.player.command.CommandHandler;
import ru.vellanix.apps.ultima.player.command.MissingParameterException;
import ru.vellanix.apps.ultima.player.command.UnknownCommandException;

public final class SleepCommandHandler implements CommandHandler {

    private final SleepTimer sleepTimer;

    public SleepCommandHandler(SleepTimer sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    @Override
    public final void handleCommand(String action, Bundle extras, ResultReceiver cb) {
        // A null action makes the string switch throw NullPointerException before any case runs.
        switch (action) {
            case "schedule_sleep": {
                final Date date = (Date) extras.getSerializable("date");
                if (date == null) {
                    throw new MissingParameterException("schedule_sleep");
                }
                // the time is stored only when it could be scheduled
                if (sleepTimer.scheduleSleep(date.getTime())) {
                    sleepTimer.preferences.edit().putLong(SleepTimer.SLEEP_TIME_KEY, date.getTime()).apply();
                }
                break;
            }
            case "unschedule_sleep": {
                // drop the pending sleep message
                sleepTimer.handler.removeMessages(0);
                // Cancelling both removes the pending message and clears the stored time, so a
                // later get_sleep_time returns a null date.
                sleepTimer.clearSleepTime();
                break;
            }

            case "get_sleep_time": {
                Bundle result = new Bundle();
                final long sleepTime = sleepTimer.getSleepTime();
                // A stored time of -1 or one earlier than clock.now() is reported as a null date;
                // a stored time ten minutes ahead of now is returned as that Date.
                result.putSerializable("date", sleepTime != -1L && sleepTime >= sleepTimer.clock.now() ? new Date(sleepTime) : null);
                // The reply always uses result code 0, with a null date meaning no upcoming sleep.
                cb.send(0, result);
                break;
            }

            default: {
                throw new UnknownCommandException(action);
            }
        }
    }
}
