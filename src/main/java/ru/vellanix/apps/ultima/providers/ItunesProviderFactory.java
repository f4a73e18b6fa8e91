/*
 * Builds the iTunes search provider from the registry's shared HTTP client and a new
 * LocaleProvider bound to the registry; getOrCreate keeps the first result it returns.
 */
package ru.vellanix.apps.ultima.providers;

import ru.vellanix.apps.ultima.providers.itunes.ITunesSearchProvider;
import ru.vellanix.core.util.function.Provider;

final class ItunesProviderFactory implements Provider {

    private final ProviderRegistryImpl registry;

    ItunesProviderFactory(final ProviderRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public final Object provide() {
        final ProviderRegistryImpl registry = this.registry;
        return new ITunesSearchProvider(registry.getHttpClient(), new LocaleProvider(registry));
    }
}
