// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); the player interface
// as the app uses it: only the repeat mode constant.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_ALL = 2;
}
