// Stand-in for ExoPlayer 2.8 (a renderer; not served here): a source of media bytes.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** Returns the length in bytes, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
