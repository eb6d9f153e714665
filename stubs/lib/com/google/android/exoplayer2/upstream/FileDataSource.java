// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); a local file; open checks
// that it can be read and gives its length (android.media.MediaPlayer reads it later); close forgets it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDataSource implements DataSource {
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private Uri uri;

    /**
     * Checks readability and gives the full length; ExoPlayer's opens the file, honouring position
     * and length.
     */
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;
        File file = new File(uri.getPath());
        if (!file.canRead()) {
            throw new FileDataSourceException(new FileNotFoundException(uri.getPath()));
        }
        return file.length();
    }

    public Uri getUri() {
        return uri;
    }

    public void close() throws FileDataSourceException {
        uri = null;
    }
}
