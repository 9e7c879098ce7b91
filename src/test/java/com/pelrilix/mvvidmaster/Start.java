package com.pelrilix.mvvidmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrilix.mvvidmaster.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, the host's part only: launches the manifest's launcher activity, runs the main looper
 * in real time until the app has moved on by itself to MainActivity, prints each activity that
 * comes to the front and saves its screen under target/screens. Not part of the plain test run:
 * python3 stubs/server.py mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device.boot();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; ; n++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("front: " + screen.getClass().getSimpleName());
            long shown = System.currentTimeMillis();
            Device.waitFor(() -> System.currentTimeMillis() - shown > 1000, 5);
            save(screen.getWindow().getDecorView(), new File("../screens/" + n + "-" + screen.getClass().getSimpleName() + ".png"));
            if (screen instanceof MainActivity) {
                return;
            }
            Device.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 30);
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void save(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png.getCanonicalPath());
    }
}
