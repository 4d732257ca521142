// Stand-in for ExoPlayer 2.8 (a renderer; not served here): a side file (subtitles) loaded whole.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;

public final class SingleSampleMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final long durationUs;

    private SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, long durationUs) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.durationUs = durationUs;
    }

    @Override
    public long open() throws IOException {
        DataSource source = dataSourceFactory.createDataSource();
        try {
            source.open(new DataSpec(uri));
        } finally {
            source.close();
        }
        return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The format is ignored, and open only connects and closes without reading, so no cues
         * reach the player.
         */
        public SingleSampleMediaSource createMediaSource(Uri uri, Format format, long durationUs) {
            return new SingleSampleMediaSource(uri, dataSourceFactory, durationUs);
        }
    }
}
