/*
 * Abstraction over a source of the current time, read through now().
 */
package ru.vellanix.core.clock;

public interface Clock {
    long now();
}
