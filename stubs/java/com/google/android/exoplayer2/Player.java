// Stand-in for ExoPlayer 2 (not served): a renderer is not rebuilt; it keeps what would play.
package com.google.android.exoplayer2;

public interface Player {

    int REPEAT_MODE_ALL = 2;
}
