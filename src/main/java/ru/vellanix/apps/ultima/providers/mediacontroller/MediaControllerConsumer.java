package ru.vellanix.apps.ultima.providers.mediacontroller;

import c.a.d.f_2;

final class MediaControllerConsumer implements f_2 {

    MediaControllerConsumer(FragmentMediaControllerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void b(Object o) {
        MediaControllerHolder holder = (MediaControllerHolder)o;
        // Reference check, not equals(): only the very instance already held is skipped; an equal
        // copy is pushed.
        if (provider.relay.a.get() != holder) {
            provider.relay.b(holder);
        }
    }

    private final FragmentMediaControllerProvider provider;
}
