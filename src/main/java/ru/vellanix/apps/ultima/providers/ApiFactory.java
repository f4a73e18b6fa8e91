/*
 * Builds the playlist API client on demand for the registry, pairing the registry's shared
 * OkHttpClient with a new Gson instance and a new error mapper on each provide call.
 */
package ru.vellanix.apps.ultima.providers;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.ultima.api.network.NetworkErrorMapper;
import ru.vellanix.apps.ultima.api.network.RadioToolkitClient;
import ru.vellanix.apps.ultima.model.json.GsonFactory;
import ru.vellanix.core.util.function.Provider;

final class ApiFactory implements Provider {

    private final ProviderRegistryImpl registry;

    ApiFactory(final ProviderRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public Object provide() {
        // Taken from the registry rather than created here, so this client shares one HTTP client
        // with the iTunes search provider.
        final OkHttpClient client = registry.getHttpClient();
        final Gson gson = GsonFactory.createGson();
        final NetworkErrorMapper networkErrorMapper = new NetworkErrorMapper();
        return new RadioToolkitClient(client, gson, networkErrorMapper);
    }
}
