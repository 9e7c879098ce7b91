// Stand-in for FFmpegAndroid, whose bundled binaries need an Android device's linker: the work is
// handed to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
