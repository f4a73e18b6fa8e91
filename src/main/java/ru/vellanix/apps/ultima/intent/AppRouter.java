/*
 * Navigation and sharing actions a screen can request without handling the activity itself.
 */
package ru.vellanix.apps.ultima.intent;

public interface AppRouter {
    void openFavourites();
    void shareText(String text);
    void shareSong(String artist, String songName, String album);
}
