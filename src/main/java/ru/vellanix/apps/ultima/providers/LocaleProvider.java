/*
 * Supplies a Locale on demand from the configuration of the registry's context, computing it anew
 * on each provide call.
 */
package ru.vellanix.apps.ultima.providers;

import android.support.v4.os.ConfigurationCompat;

import java.util.Locale;

import ru.vellanix.core.util.function.Provider;

/**
 * The user's current locale, read from the registry's context on every call, so a change of
 * language is followed.
 */
final class LocaleProvider implements Provider<Locale> {

    private final ProviderRegistryImpl registry;

    LocaleProvider(final ProviderRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public final Locale provide() {
        final Locale locale = ConfigurationCompat.getLocales(registry.context.getResources().getConfiguration()).get(0);
        // The list yields null when it has no first entry, and the JVM default locale is used
        // then.
        return locale != null ? locale : Locale.getDefault();
    }
}
