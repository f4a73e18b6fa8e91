// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.LoadControl.
package com.google.android.a;

/**
 * Declares no methods, unlike the library's LoadControl with onPrepared and shouldContinueLoading.
 */
public interface n {
}
