/*
 * Robolectric tests of Create_Video, which gets a mask colour and a clip name, runs ffmpeg to lay
 * the keyed clip over the saved photo, then plays the result. Setup puts the clip in MV
 * Vid-Master/temp_video and a real picture at Image.jpg in storage, the two inputs the activity
 * reads. Each test opens the activity through make, waits for ffmpeg to finish, then checks the
 * output file, the player, sharing or leaving.
 */
package com.pelrilix.mvvidmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.pelrilix.mvvidmaster.Device;
import com.pelrilix.mvvidmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class Create_VideoTest {

    File storage;
    ActivityController<Create_Video> controller;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        // The clip is copied from the local server to where All_Category would have downloaded it,
        // replacing any earlier copy.
        File clip = new File(storage, "MV Vid-Master/temp_video/music_2.mp4");
        clip.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:8765/clips/music_2.mp4").openStream()) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The picture is made beside the storage folder and copied to Image.jpg, where Set_Image
        // saves the picked photo.
        Files.copy(Device.photo(storage.getParentFile()).toPath(), new File(storage, "Image.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Opens Create_Video as Set_Image does and waits until ffmpeg has finished. */
    private Create_Video make() throws Exception {
        // The same two extras Set_Image sends when it opens this screen.
        Intent in = new Intent().putExtra("code", "#0000FF").putExtra("name", "music_2.mp4");
        controller = Robolectric.buildActivity(Create_Video.class, in).setup();
        Create_Video video = controller.get();
        // The dialog is up as soon as setup ends, before ffmpeg is done.
        assertTrue(video.dialog.isShowing());
        assertEquals("Video Creating In Process",
                ((TextView) video.dialog.findViewById(R.id.download)).getText().toString());
        // ffmpeg runs for real, so the wait allows up to 60 seconds.
        Device.waitFor(() -> !video.dialog.isShowing(), 60);
        return video;
    }

    @Test
    public void ffmpegLaysTheKeyedClipOverThePhotoAndTheVideoPlaysOnALoop() throws Exception {
        Create_Video video = make();
        File output = new File(video.output);
        // The output is named MV-, then digits, then the clip name, and is written to MV
        // Vid-Master/video.
        assertTrue(output.getName().matches("MV-\\d+music_2.mp4"));
        assertEquals(new File(storage, "MV Vid-Master/video"), output.getAbsoluteFile().getParentFile());
        assertTrue(output.length() > 0);
        // The bar need only have reached 90, not 100, when the dialog closes.
        assertTrue(video.numberProgressBar.getProgress() >= 90);
        assertEquals(View.VISIBLE, video.playerView.getVisibility());
        // The player is prepared on the output file and set to repeat all, so the video loops.
        assertEquals(Uri.parse(video.output), video.player.getPreparedUri());
        assertTrue(video.player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, video.player.getRepeatMode());

        // leaving the screen other than by back or home releases the player
        controller.pause().stop().destroy();
        assertNull(video.player.getPreparedUri());
    }

    @Test
    public void aFailedRunShowsFail() throws Exception {
        // Without Image.jpg ffmpeg has no photo to read, so the run fails.
        new File(storage, "Image.jpg").delete();
        Create_Video video = make();
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // After a failure the player view stays hidden, nothing is prepared and no output file is
        // left.
        assertEquals(View.GONE, video.playerView.getVisibility());
        assertNull(video.player.getPreparedUri());
        assertFalse(new File(video.output).exists());
    }

    @Test
    public void aTapPausesAndPlaysShareSendsTheVideoAndHomeGoesBack() throws Exception {
        Create_Video video = make();
        // Each tap on rl toggles playing; the play button shows only while paused.
        video.rl.performClick();
        assertFalse(video.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, video.playbtn.getVisibility());
        video.rl.performClick();
        assertTrue(video.player.getPlayWhenReady());
        assertEquals(View.GONE, video.playbtn.getVisibility());

        // Share goes through a chooser wrapping ACTION_SEND, with the package name at the end of
        // the text and a content uri granted for reading.
        video.share.performClick();
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(video.getPackageName()));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content uri to its end yields as many bytes as the output file holds, which
        // ties the uri to that file.
        try (InputStream in = video.getContentResolver().openInputStream(stream)) {
            long read = 0;
            for (int n; (n = in.read(new byte[8192])) != -1; read += n) { }
            assertEquals(new File(video.output).length(), read);
        }

        // Home returns to All_Category with CLEAR_TOP, releases the player and finishes this
        // screen.
        video.home.performClick();
        Intent home = shadowOf(video).getNextStartedActivity();
        assertEquals(All_Category.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(video.player.getPreparedUri());
        assertTrue(video.isFinishing());
    }
}
