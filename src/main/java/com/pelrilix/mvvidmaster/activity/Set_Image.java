/*
 * Lets the user pick a gallery image, position it with touch gestures under a frame image loaded
 * by URL, and save the composed layout as Image.jpg. The gallery picker opens as soon as the
 * screen starts and again on each tap of the layout, and onActivityResult puts the chosen bitmap
 * into imggellary. The next button snapshots the frame layout, writes it through SaveImage, and
 * then starts Create_Video with the same "code" and "name" extras. The bit field is shared: it
 * holds the picked bitmap and later the snapshot.
 */
package com.pelrilix.mvvidmaster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.others.BDY_MultiTouchListener;
import com.pelrilix.mvvidmaster.others.Method;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Set_Image extends AppCompatActivity {

    ImageView imggellary, imgframe;
    Bitmap frameBitmap, bit;
    FrameLayout framelayout;
    RelativeLayout rl;
    CardView next;
    File photoFile = null;
    ProgressBar pro;
    String mask, name, imgurl;
    File imageFile;
    LinearLayout si;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set__image);

        imggellary = findViewById(R.id.imggellary);
        imgframe = findViewById(R.id.imgframe);
        framelayout = findViewById(R.id.frame);
        next = findViewById(R.id.nxtbtn);
        pro = findViewById(R.id.pros);
        si = findViewById(R.id.si);
        rl = findViewById(R.id.rl_setimage);

        // Each tap reopens the gallery with request code 1, so the user can replace the picked
        // image.
        rl.setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        });

        next.setVisibility(View.GONE);

        // The picker opens straight away, so the user picks an image before doing anything else.
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);

        mask = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        imgurl = getIntent().getStringExtra("image");

        // Glide loads the frame from imgurl asynchronously, so the check below runs right after
        // the request is made.
        Glide.with(Set_Image.this).load(imgurl).into(imgframe);

        // With no drawable in the frame view yet, the spinner is hidden and the next button is
        // shown.
        if (imgframe.getDrawable() == null) {
            pro.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        }

        next.setOnClickListener(v -> {
            // imgframe is set to GONE just before the layout is captured.
            imgframe.setVisibility(View.GONE);
            frameBitmap = convertBitmap(framelayout);
            // If saving fails, the screen stays put and Create_Video is not started.
            if (!SaveImage(frameBitmap)) {
                Toast.makeText(Set_Image.this, "Fail To Save", Toast.LENGTH_LONG).show();
                return;
            }
            // Only code and name are passed on. Create_Video takes the background from the saved
            // Image.jpg.
            Intent vd = new Intent(Set_Image.this, Create_Video.class);
            vd.putExtra("code", mask);
            vd.putExtra("name", name);
            startActivity(vd);
        });

        Method.BannerAd(si, Set_Image.this);
        Method.ShowInterstitialAds(Set_Image.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 reads the image from photoFile, and request 1 reads the URI returned by the
        // gallery picker. Any other code is ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = Uri.fromFile(photoFile);
                try {
                    bit = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If getBitmap threw, bit still holds its earlier value and that is what gets
                // shown.
                imggellary.setImageBitmap(bit);
                // The multi-touch listener lets the user drag and scale the picked image inside
                // the frame.
                imggellary.setOnTouchListener(new BDY_MultiTouchListener());
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK reply reaches this line, and that reply carries the chosen
                // image's URI in its data.
                Uri selectedImage = data.getData();
                Log.e("msggg", String.valueOf(selectedImage));
                try {
                    bit = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    Log.e("msggg", String.valueOf(bit));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imggellary.setImageBitmap(bit);
                imggellary.setOnTouchListener(new BDY_MultiTouchListener());
            }
        }
    }

    /**
     * Overwrites /sdcard/Image.jpg at JPEG quality 90. An existing file is deleted first. Returns
     * false, with the failure printed, when the file cannot be written.
     */
    public boolean SaveImage(Bitmap finalBitmap) {
        File myDir = new File("/sdcard/");
        myDir.mkdirs();
        imageFile = new File(myDir, "Image.jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // The JPEG bytes are written to the stream and flushed before it is closed.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns on the layout's drawing cache and returns the cached bitmap, which is also stored in
     * bit.
     */
    public Bitmap convertBitmap(FrameLayout layout) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        bit = layout.getDrawingCache();
        return bit;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both image views are cleared before the activity finishes.
        imgframe.setImageBitmap(null);
        imggellary.setImageBitmap(null);
        finish();
    }
}
