// Stand-in for ExoPlayer 2.8 (a renderer; not served here): the bandwidth meter type.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {}
