package ru.vellanix.apps.ultima.player.command;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Results, when a command has any, go back through cb rather than a return value.
 */
public interface CommandHandler {
    /**
     * @param action command name
     * @param extras command parameters
     * @param cb receive execution result of command
     */
    void handleCommand(String action, Bundle extras, ResultReceiver cb);
}
