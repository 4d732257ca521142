// Stand-in for ExoPlayer 2.8 (a renderer; not served here): plays several sources together.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import java.io.IOException;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    /** Opens every source; the first one's duration counts. */
    @Override
    public long open() throws IOException {
        long duration = mediaSources.length > 0 ? mediaSources[0].open() : C.TIME_UNSET;
        for (int i = 1; i < mediaSources.length; i++) {
            mediaSources[i].open();
        }
        return duration;
    }
}
