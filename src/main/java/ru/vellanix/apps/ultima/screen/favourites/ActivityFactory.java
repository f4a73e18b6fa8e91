package ru.vellanix.apps.ultima.screen.favourites;

public final class ActivityFactory implements b.a.b_2<android.support.v4.a.h> {

    private final FavouritesModule favouritesModule;

    public ActivityFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final android.support.v4.a.h a() {
        // Returns the activity stored in the module; every activity-based provider starts here.
        return b.a.c_2.a(favouritesModule.activity, "Cannot return null from a non-@Nullable @Provides method");
    }
}
