// Stand-in for ExoPlayer 2 (not served): a renderer is not rebuilt; it keeps what would play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {

    public final Uri uri;

    MediaSource(Uri uri) {
        this.uri = uri;
    }
}
