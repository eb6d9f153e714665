// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); track choice is left to
// android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
