// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.source.MediaSource.
package com.google.android.a.g;

/**
 * Declares no methods, unlike the library's MediaSource with prepareSource and createPeriod, so
 * any class can stand as a source.
 */
public interface j {
}
