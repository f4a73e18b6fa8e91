/*
 * Creates the HTTP client from the registry's application context; the registry calls it through
 * getOrCreate, so its result is built once and then shared.
 */
package ru.vellanix.apps.ultima.providers;

import ru.vellanix.apps.ultima.http.HttpClientFactory;
import ru.vellanix.core.util.function.Provider;

final class HttpClientSupplier implements Provider {

    private final ProviderRegistryImpl registry;

    HttpClientSupplier(final ProviderRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public final Object provide() {
        return HttpClientFactory.createHttpClient(registry.context);
    }
}
