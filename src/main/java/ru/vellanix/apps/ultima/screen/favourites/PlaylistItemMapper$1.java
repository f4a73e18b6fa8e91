/*
 * Gives each thread its own PrettyTime, created lazily on that thread's first get.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import org.ocpsoft.prettytime.PrettyTime;

final class PlaylistItemMapper$1 extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return new PrettyTime();
    }
}
