/*
 * Immutable artist and title pair whose Lombok-generated equals compares both fields, as
 * hasSameSong in RadioPlaylistItem relies on.
 */
package ru.vellanix.apps.ultima.model.entity.radiotoolkit;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public final class Song {

    private final String artist;
    private final String title;

}
