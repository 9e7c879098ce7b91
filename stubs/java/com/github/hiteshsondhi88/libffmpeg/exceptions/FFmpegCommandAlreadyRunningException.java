// Stand-in for FFmpegAndroid, whose bundled binaries need an Android device's linker: the work is
// handed to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
