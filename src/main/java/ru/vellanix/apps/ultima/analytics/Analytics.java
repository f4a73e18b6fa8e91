/*
 * Empty final class with no fields or methods.
 */
package ru.vellanix.apps.ultima.analytics;

public final class Analytics {
}
