/*
 * Overwrites the provider's cached items with a freshly synced list, clearing first so the cache
 * holds only the new list and never old items mixed with new ones.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PlaylistReplacer implements Consumer {

    private final PlaylistProviderImpl provider;

    PlaylistReplacer(final PlaylistProviderImpl provider) {
        this.provider = provider;
    }

    @Override
    public final void accept(final Object o) {
        final PlaylistProviderImpl provider = this.provider;
        final List items = (List) o;
        provider.items.clear();
        provider.items.addAll(items);
    }
}
