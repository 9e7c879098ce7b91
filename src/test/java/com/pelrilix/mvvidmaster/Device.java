package com.pelrilix.mvvidmaster;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The host's part: what a phone gives the app and Robolectric lacks. Registered as a shadow of
 * MediaStore.Images.Media in robolectric.properties, so getBitmap decodes the picked file.
 */
@Implements(MediaStore.Images.Media.class)
public class Device {

    /**
     * Sets up the phone's storage and media, and returns the storage folder: the app's relative
     * storage/emulated/0 (from the working directory), /sdcard and Environment's external storage
     * are one folder, as on a phone. Media files report their duration from ffprobe.
     */
    public static File boot() throws IOException {
        File storage = new File("storage/emulated/0").getAbsoluteFile();
        storage.mkdirs();
        Path sdcard = Paths.get("/sdcard");
        if (Files.isSymbolicLink(sdcard)) {
            Files.delete(sdcard);
        }
        Files.createSymbolicLink(sdcard, storage.toPath());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(source), 0));
        return storage;
    }

    private static int durationMs(DataSource source) {
        try {
            Field uri = DataSource.class.getDeclaredField("dataSource");
            uri.setAccessible(true);
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", Uri.parse((String) uri.get(source)).getPath()).start();
            String seconds = new Scanner(probe.getInputStream()).next();
            return Math.round(Float.parseFloat(seconds) * 1000);
        } catch (Exception e) {
            throw new IllegalStateException("no duration for the media", e);
        }
    }

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper in real time until the condition holds, for at most the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + seconds + " s");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A real picture, as a camera would leave in the gallery. */
    public static File photo(File dir) throws IOException, InterruptedException {
        File photo = new File(dir, "photo.jpg");
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "smptebars=s=320x480",
                "-frames:v", "1", photo.getPath()).inheritIO().start().waitFor();
        return photo;
    }
}
