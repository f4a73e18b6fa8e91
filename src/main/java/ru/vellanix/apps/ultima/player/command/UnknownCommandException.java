/*
 * Runtime exception thrown when a command name matches no handled action.
 */
package ru.vellanix.apps.ultima.player.command;

public final class UnknownCommandException extends RuntimeException {

    public UnknownCommandException(String commandName) {
        super(commandName + " is unknown command");
    }
}
