// Stand-in for ExoPlayer 2.8 (a renderer; not served here): a player that loads the media over HTTP and
// keeps time by the main looper's clock; it decodes and renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable end = this::onEnd;
    private SurfaceView surfaceView;
    private VideoRendererEventListener videoDebugListener;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long duration = C.TIME_UNSET;
    private long position;
    private long since;
    private int generation;

    SimpleExoPlayer() {}

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Only stores the view; nothing is drawn on it, whereas ExoPlayer renders decoded video
        // frames to its surface.
        this.surfaceView = surfaceView;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        // Stored but never called here, since no decoder runs; ExoPlayer reports its video decoder
        // events to it.
        videoDebugListener = listener;
    }

    /** Reports BUFFERING, opens the media on a background thread, then READY (or an error) on the main thread. */
    public void prepare(final MediaSource mediaSource) {
        final int prepared = ++generation;
        handler.removeCallbacks(end);
        duration = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        // Each prepare opens the source on a new thread here, while ExoPlayer loads media on its
        // own playback thread.
        new Thread(() -> {
            try {
                long mediaDuration = mediaSource.open();
                handler.post(() -> {
                    if (prepared != generation) return;
                    duration = mediaDuration;
                    if (duration != C.TIME_UNSET) position = Math.min(position, duration);
                    since = SystemClock.uptimeMillis();
                    setState(STATE_READY);
                    scheduleEnd();
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (prepared != generation) return;
                    setState(STATE_IDLE);
                    ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerError(error);
                });
            }
        }, "ExoPlayer stand-in").start();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == this.playWhenReady) return;
        position = getCurrentPosition();
        since = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        notifyState();
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public void seekTo(long positionMs) {
        position = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        since = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) setState(STATE_READY);
        scheduleEnd();
    }

    @Override
    public void stop() {
        position = getCurrentPosition();
        generation++;
        handler.removeCallbacks(end);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        listeners.clear();
        stop();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        // Position here is uptime since the last ready, play toggle or seek, not ExoPlayer's
        // rendered media clock.
        if (state != STATE_READY || !playWhenReady) return position;
        long now = position + SystemClock.uptimeMillis() - since;
        return duration == C.TIME_UNSET ? now : Math.min(now, duration);
    }

    @Override
    public long getBufferedPosition() {
        boolean loaded = state == STATE_READY || state == STATE_ENDED;
        return loaded && duration != C.TIME_UNSET ? duration : getCurrentPosition();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (state == STATE_READY && playWhenReady && duration != C.TIME_UNSET) {
            handler.postAtTime(end, since + duration - position);
        }
    }

    private void onEnd() {
        position = duration;
        setState(STATE_ENDED);
    }

    private void setState(int state) {
        if (state == this.state) return;
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
