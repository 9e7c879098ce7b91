/*
 * Robolectric tests of Set_Image, opened as All_Category opens it, with a mask colour, a clip name
 * and a frame url. Setup makes the activity ask the gallery for a picture, and pick answers with a
 * real 320x480 file, which then shows in imggellary. Tests cover saving to Image.jpg and opening
 * Create_Video, a failed save, asking the gallery again, and moving, scaling and turning the photo
 * by touch.
 */
package com.pelrilix.mvvidmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.pelrilix.mvvidmaster.Device;
import com.pelrilix.mvvidmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Set_ImageTest {

    File storage;
    Set_Image setImage;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        Intent in = new Intent(Intent.ACTION_VIEW).putExtra("code", "#0000FF").putExtra("name", "love_1.mp4")
                .putExtra("image", "http://127.0.0.1:8765/frames/love_1.png");
        setImage = Robolectric.buildActivity(Set_Image.class, in).setup().get();
    }

    /** The gallery's part: the user picks a real picture. */
    private void pick() throws Exception {
        // Taking the gallery request off the queue here means a second pick finds only a request
        // made since.
        ShadowActivity.IntentForResult gallery = shadowOf(setImage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        assertEquals(1, gallery.requestCode);
        shadowOf(setImage).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Device.photo(storage.getParentFile()))));
    }

    @Test
    public void aPickedPhotoShowsAndNextSavesItThenOpensCreateVideo() throws Exception {
        pick();
        // 320 is the width ffmpeg gave the picture, so the shown bitmap is the picked one at full
        // size.
        assertEquals(320, ((BitmapDrawable) setImage.imggellary.getDrawable()).getBitmap().getWidth());

        File saved = new File(storage, "Image.jpg");
        // Deleting the old file first makes a length above zero prove this click saved it.
        saved.delete();
        setImage.next.performClick();
        assertTrue(saved.length() > 0);
        Intent createVideo = shadowOf(setImage).getNextStartedActivity();
        assertEquals(Create_Video.class.getName(), createVideo.getComponent().getClassName());
        assertEquals("#0000FF", createVideo.getStringExtra("code"));
        assertEquals("love_1.mp4", createVideo.getStringExtra("name"));
    }

    @Test
    public void aPhotoThatCannotBeSavedStaysHere() throws Exception {
        pick();
        File saved = new File(storage, "Image.jpg");
        saved.delete();
        // a folder holding a file where the photo goes cannot be written over
        File inTheWay = new File(saved, "in the way");
        // Image.jpg is now a folder with a file in it, so writing the photo there fails.
        inTheWay.mkdirs();
        // Requests left from setup and pick are cleared, so the null below means the click started
        // nothing.
        shadowOf(setImage).clearNextStartedActivities();
        setImage.next.performClick();
        // Cleanup comes before the asserts, so the shared storage folder is cleared for later
        // tests whether or not they pass.
        inTheWay.delete();
        saved.delete();
        assertNull(shadowOf(setImage).getNextStartedActivity());
        assertEquals("Fail To Save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnTheLayoutAsksTheGalleryAgain() throws Exception {
        pick();
        setImage.findViewById(R.id.rl_setimage).performClick();
        pick();
    }

    private void touch(int action, float... xy) {
        // Pointer i gets id i and the coordinates xy[2i], xy[2i+1]; an odd last value is dropped.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The event goes to imggellary itself, with coordinates in the view's own space.
        setImage.imggellary.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoFingersScaleAndTurnIt() throws Exception {
        pick();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Moving one finger from (10,10) to (40,50) shifts the photo by (30,40).
        touch(MotionEvent.ACTION_MOVE, 40, 50);
        assertEquals(30, setImage.imggellary.getTranslationX(), 0.01);
        assertEquals(40, setImage.imggellary.getTranslationY(), 0.01);
        touch(MotionEvent.ACTION_UP, 40, 50);

        // points in the view's own coordinates, as a view receives them
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at pointer index 1, 100 apart from the first on a level
        // line, so the start spacing is 100 and the start angle 0 degrees.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Moving it to (100,300) makes the spacing 200 and the angle 90 degrees, so scale becomes
        // 1 x 200 / 100 = 2 and rotation 90.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, setImage.imggellary.getScaleX(), 0.01);
        assertEquals(90, setImage.imggellary.getRotation(), 0.01);
        // the photo's point that lay between the fingers lies between them still
        float[] middle = {150, 100};
        setImage.imggellary.getMatrix().mapPoints(middle);
        // The fingers end at (100,100) and (100,300) in view coordinates; shifted by the earlier
        // (30,40) their middle is (130,240), where the point (150,100) must land.
        assertEquals(30 + 100, middle[0], 0.01);
        assertEquals(40 + 200, middle[1], 0.01);
    }
}
