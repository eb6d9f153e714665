// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); plays the wrapped source over
// and over.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {
    public final MediaSource childSource;

    /**
     * Only stores it; ExoPlayer's loops it.
     */
    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
