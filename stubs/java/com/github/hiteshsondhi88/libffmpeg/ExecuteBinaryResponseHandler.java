// Stand-in for FFmpegAndroid, whose bundled binaries need an Android device's linker: the work is
// handed to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
