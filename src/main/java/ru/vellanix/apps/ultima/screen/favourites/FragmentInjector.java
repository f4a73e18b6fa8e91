/*
 * Contract for injecting the screen's dependencies into a given FavouritesFragment.
 */
package ru.vellanix.apps.ultima.screen.favourites;

public interface FragmentInjector {
    void inject(FavouritesFragment fragment);
}
