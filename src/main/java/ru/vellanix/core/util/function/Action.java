/*
 * Callback with no arguments and no result, run via execute.
 */
package ru.vellanix.core.util.function;

public interface Action {
    void execute();
}
