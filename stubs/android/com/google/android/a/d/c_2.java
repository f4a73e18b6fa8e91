// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.
package com.google.android.a.d;

/**
 * Implements no ExtractorsFactory and creates no extractors, unlike the library class.
 */
public final class c_2 {
}
