// Stand-in for FFmpegAndroid, whose bundled binaries need an Android device's linker: the work is
// handed to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
