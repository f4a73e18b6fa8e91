/*
 * A value for one played song whose fields are final. It is compared by all four fields and stored
 * as JSON by SongStorage. The constructor always sets duration to -1, and -1 in duration or
 * playedAt means unknown.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

final class SongInfo {

    final String artist;
    final String title;
    final long duration;
    final long playedAt;

    public SongInfo(String artist, String title, long playedAt) {
        this.artist = artist;
        this.title = title;
        duration = -1;
        this.playedAt = playedAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SongInfo)) return false;
        final SongInfo other = (SongInfo) o;
        // Null-safe: a null artist or title matches only another null.
        if (!(artist == null ? other.artist == null : artist.equals(other.artist)))
            return false;
        if (!(title == null ? other.title == null : title.equals(other.title))) return false;
        if (duration != other.duration) return false;
        return playedAt == other.playedAt;
    }

    @Override
    public final int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // 43 is used for a null field. Each long is folded into an int by XOR of its two halves,
        // so playedAt -1 contributes 0.
        result = result * PRIME + (artist == null ? 43 : artist.hashCode());
        result = result * PRIME + (title == null ? 43 : title.hashCode());
        result = result * PRIME + (int) (duration ^ (duration >>> 32));
        result = result * PRIME + (int) (playedAt ^ (playedAt >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "Song(" +
                "artist=" + artist +
                ", title=" + title +
                ", duration=" + duration +
                ", playedAt=" + playedAt +
                ')';
    }
}
