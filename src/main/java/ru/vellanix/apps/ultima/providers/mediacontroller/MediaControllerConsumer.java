/*
 * Forwards holders from the helper into one FragmentMediaControllerProvider relay, skipping a
 * holder that is already its current value.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import io.reactivex.functions.Consumer;

final class MediaControllerConsumer implements Consumer {

    MediaControllerConsumer(FragmentMediaControllerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void accept(Object o) {
        MediaControllerHolder holder = (MediaControllerHolder)o;
        // Compares by identity, not equals: a new but equal holder, such as a second empty one, is
        // still forwarded.
        if (provider.relay.getValue() != holder) {
            provider.relay.accept(holder);
        }
    }

    private final FragmentMediaControllerProvider provider;
}
