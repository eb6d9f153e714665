// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, old API not served); only local files are played,
// so no bandwidth is measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
