package com.pelrilix.mvvidmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrilix.mvvidmaster.Device;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.adapter.NewReleaseAdapter;
import com.pelrilix.mvvidmaster.adapter.TrendingAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class All_CategoryTest {

    File storage;
    All_Category category;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        category = Robolectric.setupActivity(All_Category.class);
    }

    /**
     * Reads a TextView from a row the list has already laid out; findViewHolderForAdapterPosition
     * returns null for a row that is not attached, and the call then throws NullPointerException.
     */
    private TextView text(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void fillsNineListsAndShowsTheStripAndTheFirstCategorysClips() {
        // The asset holds nine categories, with two clips each in Trending and in Others; Others
        // comes last, at index 8.
        assertEquals(9, category.catModels.size());
        assertEquals(2, category.trendingModel.size());
        assertEquals(2, category.others_models.size());
        assertEquals("Others", category.catModels.get(8).cat_name);
        assertEquals(9, category.recyclerViewcat.getAdapter().getItemCount());
        assertEquals("Trending", text(category.recyclerViewcat, 0, R.id.cat_name).getText().toString());

        // The clip list starts on the first category, so its adapter is Trending's and row 1 is
        // the second Trending clip.
        assertTrue(category.recyclerView.getAdapter() instanceof TrendingAdapter);
        assertEquals("Trending 2", text(category.recyclerView, 1, R.id.name_cat).getText().toString());
    }

    @Test
    public void theStripRepeatsItsSevenColours() {
        RecyclerView.Adapter strip = category.recyclerViewcat.getAdapter();
        // Colours repeat every seven rows, colour number = position mod 7 + 1, so positions 7 and
        // 8 give list_color1 and list_color2 again.
        int[] positions = {0, 1, 6, 7, 8};
        int[] colours = {R.color.list_color1, R.color.list_color2, R.color.list_color7, R.color.list_color1,
                R.color.list_color2};
        for (int i = 0; i < positions.length; i++) {
            // A fresh holder bound by hand checks rows 7 and 8 even if the strip has not laid them
            // out.
            RecyclerView.ViewHolder holder = strip.createViewHolder(category.recyclerViewcat, 0);
            strip.bindViewHolder(holder, positions[i]);
            assertEquals(ContextCompat.getColor(category, colours[i]),
                    ((ColorDrawable) holder.itemView.findViewById(R.id.rl_card_cat).getBackground()).getColor());
        }
    }

    @Test
    public void tappingANameShowsThatCategorysClips() {
        // Row 1 of the strip is New Release; its tap swaps the clip list's adapter at once.
        text(category.recyclerViewcat, 1, R.id.cat_name).performClick();
        assertTrue(category.recyclerView.getAdapter() instanceof NewReleaseAdapter);
        // Idling lets the list lay out the new adapter's rows before the helper reads them.
        shadowOf(getMainLooper()).idle();
        assertEquals("New Release 1", text(category.recyclerView, 0, R.id.name_cat).getText().toString());
    }

    @Test
    public void tappingAClipDownloadsItThenOpensSetImage() throws Exception {
        File clip = new File(storage, "MV Vid-Master/temp_video/trending_2.mp4");
        // Deleting the clip first makes getFile download it rather than reuse a file left by an
        // earlier test.
        clip.delete();
        category.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The progress dialog is up as soon as the tap starts the download.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The download finishes off the main thread, so waitFor pumps the looper for up to 20
        // seconds.
        Device.waitFor(() -> shadowOf(category).peekNextStartedActivity() != null, 20);
        Intent setImage = shadowOf(category).getNextStartedActivity();
        assertEquals(Set_Image.class.getName(), setImage.getComponent().getClassName());
        // Extras: code is the clip's mask colour, name the last part of its url, image its frame
        // url.
        assertEquals("#0000FF", setImage.getStringExtra("code"));
        assertEquals("trending_2.mp4", setImage.getStringExtra("name"));
        assertEquals("http://127.0.0.1:8765/frames/trending_2.png", setImage.getStringExtra("image"));
        // The file is complete and the dialog gone by the time Set_Image is asked for.
        assertTrue(clip.length() > 0);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClipAlreadyFetchedOpensSetImageAtOnce() throws Exception {
        File clip = new File(storage, "MV Vid-Master/temp_video/trending_1.mp4");
        clip.getParentFile().mkdirs();
        // A one-byte file where the clip would go counts as already fetched.
        Files.write(clip.toPath(), new byte[] {1});
        category.getFile("http://127.0.0.1:8765/clips/trending_1.mp4", "#00FF00", "frame");
        // No dialog and a length still of 1 show getFile skipped the download and started
        // Set_Image straight away.
        assertNull(ShadowDialog.getLatestDialog());
        Intent setImage = shadowOf(category).getNextStartedActivity();
        assertEquals("trending_1.mp4", setImage.getStringExtra("name"));
        assertEquals(1, clip.length());
    }

    /** A server on this machine that sends the start of a clip and then drops the connection. */
    private static int dropping() throws IOException {
        // Port 0 lets the system choose a free port; the socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            while (true) {
                try (Socket client = server.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    // The chunk header promises 0x400 = 1024 bytes, but only 10 follow before
                    // try-with-resources closes the socket, so the download ends early.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
                } catch (IOException e) {
                    // An IOException, such as one from accept, ends the serving thread.
                    return;
                }
            }
        });
        // A daemon thread, so the endless loop does not keep the JVM alive after the tests.
        serve.setDaemon(true);
        serve.start();
        return server.getLocalPort();
    }

    @Test
    public void aDroppedDownloadSaysSoAndLeavesNoClipToReuse() throws Exception {
        File clip = new File(storage, "MV Vid-Master/temp_video/dropped.mp4");
        clip.delete();
        category.getFile("http://127.0.0.1:" + dropping() + "/clips/dropped.mp4", "#00FF00", "frame");
        // On failure the dialog closes, no activity starts, a toast says so and the partial file
        // is deleted.
        Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20);
        assertNull(shadowOf(category).getNextStartedActivity());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(clip.exists());
    }

    /** All_Category reading another asset in place of mv.json. */
    public static class OtherAsset extends All_Category {
        @Override
        public String loadJSONFromAsset() {
            // Three categories: A and C with one full clip each, B with one full clip and then one
            // lacking maskColor.
            String clip = "{\"gif_name\": \"a\", \"video_url\": \"v\", \"thumb_url\": \"t\", \"maskColor\": \"#00FF00\", \"image_url\": \"i\"}";
            String noMask = "{\"gif_name\": \"b\", \"video_url\": \"v\", \"thumb_url\": \"t\", \"image_url\": \"i\"}";
            return "{\"data\": [{\"category_name\": \"A\", \"category_list\": [" + clip + "]},"
                    + "{\"category_name\": \"B\", \"category_list\": [" + clip + "," + noMask + "]},"
                    + "{\"category_name\": \"C\", \"category_list\": [" + clip + "]}]}";
        }
    }

    @Test
    public void aMissingKeyStopsParsingButKeepsWhatCameBefore() {
        All_Category other = Robolectric.setupActivity(OtherAsset.class);
        // A fills trendingModel and B's first clip lands in new_relese_models before B's second
        // clip throws; C is never read, so the third list, birthday_models, stays empty and only A
        // and B reach catModels. The toast shows the exception's message, which names the missing
        // key.
        assertEquals(1, other.trendingModel.size());
        assertEquals(1, other.new_relese_models.size());
        assertEquals(0, other.birthday_models.size());
        assertEquals(2, other.catModels.size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("maskColor"));
    }
}
