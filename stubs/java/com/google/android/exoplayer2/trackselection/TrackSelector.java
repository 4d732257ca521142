// Stand-in for ExoPlayer 2.8 (a renderer; not served here): the track selector type (nothing is selected).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {}
