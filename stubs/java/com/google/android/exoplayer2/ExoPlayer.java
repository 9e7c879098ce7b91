// Stand-in for ExoPlayer 2 (not served): a renderer is not rebuilt; it keeps what would play.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

/** Keeps the prepared source's uri, play-when-ready and the repeat mode; stop() and release() clear the uri. */
public class ExoPlayer implements Player {

    private boolean playWhenReady;
    private int repeatMode;
    private Uri uri;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void prepare(MediaSource source) {
        uri = source.uri;
    }

    /** The uri that would play, or null before prepare() and after stop() or release(). */
    public Uri getPreparedUri() {
        return uri;
    }

    public void stop() {
        uri = null;
    }

    public void release() {
        uri = null;
    }
}
