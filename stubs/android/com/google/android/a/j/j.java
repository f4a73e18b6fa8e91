// Part of the ExoPlayer 2.5 stand-in (no sound, no network): com.google.android.exoplayer2.upstream.DefaultAllocator.
package com.google.android.a.j;

/**
 * Has only the implicit no-argument constructor and allocates nothing. The library's constructor
 * takes trimOnReset and an individual allocation size.
 */
public final class j {
}
