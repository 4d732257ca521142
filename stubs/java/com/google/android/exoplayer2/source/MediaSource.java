// Stand-in for ExoPlayer 2.8 (a renderer; not served here): a piece of media the player prepares.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /**
     * Stand-in only (the real interface is driven by the player's internals): opens the media on the
     * calling (background) thread and returns its duration in milliseconds, or C.TIME_UNSET.
     */
    long open() throws IOException;
}
