// Stand-in for ExoPlayer 2.8 (a renderer; not served here): the transfer listener type.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {}
