/*
 * Holds a command handler and a compiled pattern that matches the literal " ! ".
 */
package ru.vellanix.apps.ultima.player;

import java.util.regex.Pattern;

import ru.vellanix.apps.ultima.player.command.CommandHandler;

public final class TrackTitleParser {
    static final Pattern SEPARATOR = Pattern.compile(" ! ");

    CommandHandler player;

    public TrackTitleParser(CommandHandler player) {
        this.player = player;
    }
}
