/*
 * Runtime exception thrown when a command arrives without a parameter it requires.
 */
package ru.vellanix.apps.ultima.player.command;

public final class MissingParameterException extends RuntimeException {

    public MissingParameterException(String commandName) {
        super("There are no required parameters fo command " + commandName);
    }
}
