/*
 * Common abstract base for Parcelable types; it declares no members itself.
 */
package ru.vellanix.core;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
}
