// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); container formats are left
// to android.media.MediaPlayer, so this carries nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
