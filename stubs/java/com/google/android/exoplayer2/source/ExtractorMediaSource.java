// Stand-in for ExoPlayer 2.8 (a renderer; not served here): a media file read over a data source; only
// a WAV header is understood (its fmt byte rate and data size give the duration).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long open() throws IOException {
        DataSource source = dataSourceFactory.createDataSource();
        try {
            source.open(new DataSpec(uri));
            return wavDurationMs(source);
        } finally {
            source.close();
        }
    }

    private static long wavDurationMs(DataSource source) throws IOException {
        byte[] b = new byte[16];
        // A non-WAV or truncated file gives an unknown duration here, whereas ExoPlayer reports
        // unrecognised input as a player error.
        if (!read(source, b, 12) || !tag(b, 0).equals("RIFF") || !tag(b, 8).equals("WAVE")) return C.TIME_UNSET;
        long byteRate = 0;
        while (read(source, b, 8)) {
            String id = tag(b, 0);
            long size = int32(b, 4);
            // Stops at the data chunk header, so no sample bytes are ever read.
            if (id.equals("data")) return byteRate > 0 ? size * 1000 / byteRate : C.TIME_UNSET;
            if (id.equals("fmt ") && size >= 16) {
                if (!read(source, b, 16)) break;
                byteRate = int32(b, 8);
                size -= 16;
            }
            for (long skip = size + (size & 1); skip > 0; skip -= b.length) {
                if (!read(source, b, (int) Math.min(skip, b.length))) return C.TIME_UNSET;
            }
        }
        return C.TIME_UNSET;
    }

    private static boolean read(DataSource source, byte[] buffer, int length) throws IOException {
        for (int done = 0; done < length; ) {
            int n = source.read(buffer, done, length - done);
            if (n < 0) return false;
            done += n;
        }
        return true;
    }

    private static String tag(byte[] b, int offset) {
        return new String(b, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long int32(byte[] b, int offset) {
        return (b[offset] & 0xffL) | (b[offset + 1] & 0xffL) << 8 | (b[offset + 2] & 0xffL) << 16 | (b[offset + 3] & 0xffL) << 24;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
