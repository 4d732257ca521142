// Stand-in for ExoPlayer 2.8 (a renderer; not served here): the MIME type the app names.
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    public static final String APPLICATION_SUBRIP = "application/x-subrip";

    private MimeTypes() {}
}
