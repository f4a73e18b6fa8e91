/*
 * Builds the AppRouter for the player screen by passing the host FragmentActivity from the
 * injected provider to ActivityRouter.getInstance through PlayerModule.provideComponent.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.intent.AppRouter;

public final class ComponentFactory implements dagger.internal.Factory<AppRouter> {
    private final PlayerModule module;

    /**
     * Supplies the host FragmentActivity, which is asked for afresh on every get call.
     */
    private final javax.inject.Provider<android.support.v4.app.FragmentActivity> fragmentManagerProvider;

    public ComponentFactory(PlayerModule module,
                            javax.inject.Provider<android.support.v4.app.FragmentActivity> fragmentManagerProvider) {

        this.module = module;
        this.fragmentManagerProvider = fragmentManagerProvider;
    }

    @Override
    public final AppRouter get() {

        return (AppRouter) Preconditions.checkNotNull(PlayerModule.provideComponent(fragmentManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");

    }
}
