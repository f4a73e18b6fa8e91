/*
 * Common contract for reading styled attributes and then releasing them.
 */
package ru.vellanix.apps.ultima.utils.attributes;

public interface TypedAttributes {

    int getDimensionSize();
    boolean getBoolean(int index, boolean defaultValue);

    void recycle();

}
