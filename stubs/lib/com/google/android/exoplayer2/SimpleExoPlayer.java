// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2, old API not served):
// plays the prepared source's file with android.media.MediaPlayer on the surface that
// SimpleExoPlayerView gives it. Errors are logged, not thrown, as ExoPlayer reports them apart.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player, SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private boolean looping;

    /**
     * Prepares synchronously on the calling thread, unlike ExoPlayer, which prepares on its own
     * playback thread.
     */
    public void prepare(MediaSource mediaSource) {
        if (mediaSource instanceof LoopingMediaSource) {
            looping = true;
            mediaSource = ((LoopingMediaSource) mediaSource).childSource;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).uri.getPath());
            mediaPlayer.setLooping(looping);
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepare();
            if (playWhenReady) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot play", e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void setRepeatMode(int repeatMode) {
        // Only REPEAT_MODE_ALL loops here; ExoPlayer also repeats with REPEAT_MODE_ONE.
        looping = repeatMode == REPEAT_MODE_ALL;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** Shows the video on this holder's surface once the surface exists. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        holder.addCallback(this);
        if (mediaPlayer != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public void release() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
