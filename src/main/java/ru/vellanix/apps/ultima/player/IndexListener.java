/*
 * Callback interface that receives a new index value when it changes.
 */
package ru.vellanix.apps.ultima.player;

public interface IndexListener {

    void onIndexChanged(int newIndex);
}
