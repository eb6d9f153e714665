// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); a playable source.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
