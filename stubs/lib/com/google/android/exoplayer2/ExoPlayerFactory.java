// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); creates the MediaPlayer-backed
// SimpleExoPlayer stand-in.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {
    /**
     * The context and track selector are ignored, unlike ExoPlayer's factory.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
