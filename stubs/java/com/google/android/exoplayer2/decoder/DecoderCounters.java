// Stand-in for ExoPlayer 2.8 (a renderer; not served here): decoder counters (none are counted).
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {}
