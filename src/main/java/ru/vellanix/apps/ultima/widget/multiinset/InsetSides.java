/*
 * Per-child choice of which window-inset sides to pass on.
 */
package ru.vellanix.apps.ultima.widget.multiinset;

interface InsetSides {

    boolean isLeft();
    boolean isTop();
    boolean isRight();
    boolean isBottom();

}
