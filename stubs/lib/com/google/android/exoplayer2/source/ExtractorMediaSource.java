// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); a media file by Uri, which the
// SimpleExoPlayer stand-in plays with android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
    }

    public final Uri uri;

    /**
     * Keeps only uri; ExoPlayer's uses the ignored factories and listener.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }
}
