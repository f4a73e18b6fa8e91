/*
 * Declares the single entry point that fills a PlayerFragment's dependencies.
 */
package ru.vellanix.apps.ultima.screen.player;

interface PlayerInjector {

    void inject(PlayerFragment instance);

}
