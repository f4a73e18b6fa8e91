/*
 * Immutable view model for one playlist row: id, display strings, favourite flag, and the two
 * artwork sources the adapter subscribes to when binding.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import io.reactivex.Maybe;

import lombok.EqualsAndHashCode;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

/**
 * Equality skips the artwork Maybes, which each conversion creates anew, so two items with the
 * same id, texts and favourite flag compare equal.
 */
@EqualsAndHashCode(exclude = {"thumbnail", "image"})
public final class PlaylistItem {

    public final long id;
    public final String title;
    public final String subtitle;
    final String status;
    final Maybe<SizedArtwork> thumbnail;
    final Maybe<SizedArtwork> image;
    final boolean favourite;

    public PlaylistItem(long id,
                        String title,
                        String subtitle,
                        String status,
                        Maybe<SizedArtwork> thumbnail,
                        Maybe<SizedArtwork> image,
                        boolean favourite) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.thumbnail = thumbnail;
        this.image = image;
        this.favourite = favourite;
    }

}
