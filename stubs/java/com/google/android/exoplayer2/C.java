// Stand-in for ExoPlayer 2.8 (a renderer; not served here): the constants the app reads.
package com.google.android.exoplayer2;

public final class C {
    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** A track that may be selected without the user asking for it. */
    public static final int SELECTION_FLAG_AUTOSELECT = 4;

    private C() {}
}
