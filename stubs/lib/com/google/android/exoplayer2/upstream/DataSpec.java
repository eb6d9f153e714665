// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); names the data to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
