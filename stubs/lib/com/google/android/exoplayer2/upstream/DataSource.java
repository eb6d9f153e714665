// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); a source of media bytes.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
