/*
 * Wraps the items of an iTunes search; getResults replaces a missing array with a stored empty
 * one, so it never returns null.
 */
package ru.vellanix.apps.ultima.model.entity.itunes;

import lombok.Getter;

@Getter
@SuppressWarnings("unused")
public final class ITunesSearchResult {

    private ITunesItem[] results;

    public final ITunesItem[] getResults() {
        if (results == null) {
            results = new ITunesItem[0];
        }
        return results;
    }
}
