/*
 * Keys one solid colour out of a video clip with FFmpeg, lays the result over a still image, then
 * plays the finished file in a loop. onCreate builds the paths from the "code" and "name" extras,
 * loads the FFmpeg binary and starts one encode. The encode's callbacks carry the rest of the
 * flow: onStart reads the clip length and opens a progress dialog, onProgress moves the bar,
 * onSuccess hands the output file to the player, and onFinish closes the dialog and deletes
 * Image.jpg. The fields tie these callbacks and the click listeners together, with output also
 * used by the share button.
 */
package com.pelrilix.mvvidmaster.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.others.Constants;
import com.pelrilix.mvvidmaster.others.Method;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Pattern;

public class Create_Video extends AppCompatActivity {

    DefaultDataSourceFactory dataSourceFactory;
    PlayerView playerView;
    ExoPlayer player;
    FFmpeg ffmpeg;
    /**
     * 0 while the video plays and 1 while it is paused; only the rl tap listener reads and flips
     * it.
     */
    int paused = 0;
    File photoFile = null;
    RelativeLayout rl;
    ImageView home, share, playbtn;
    Bitmap bit;
    String command;
    /**
     * mask is the key colour, name the clip's file name, input the clip under temp_video and
     * output the encoded file under video.
     */
    String mask, name, input, output;
    Dialog dialog;
    NumberProgressBar numberProgressBar;
    LinearLayout si;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create__video);

        // The video folder must exist before FFmpeg writes output into it; mkdirs does nothing
        // when it is already there.
        File videoFolder = new File("storage/emulated/0/" + getResources().getString(R.string.app_name) + "/video/");
        videoFolder.mkdirs();

        playerView = findViewById(R.id.playerview);
        si = findViewById(R.id.si);
        rl = findViewById(R.id.rl_vid);
        home = findViewById(R.id.home_btn);
        share = findViewById(R.id.share_btn);
        playbtn = findViewById(R.id.play_btn);
        playerView.setVisibility(View.GONE);

        // The player starts with no media; onSuccess prepares it once the encode has produced
        // output.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        playerView.setPlayer(player);

        // Play-when-ready and repeat-all are set early, so the output starts as soon as onSuccess
        // prepares it and then loops.
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPLayer"));

        mask = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        input = "storage/emulated/0/" + getResources().getString(R.string.app_name) + "/temp_video/" + name;
        // The current-millisecond prefix gives each run its own output name, so an earlier video
        // with the same clip name is not overwritten.
        output = "storage/emulated/0/" + getResources().getString(R.string.app_name) + "/video/MV-" + System.currentTimeMillis() + name;

        try {
            // The binary is loaded before the command runs, and the ffmpeg field it sets is used
            // by executeCommand.
            loadFfmpegLibrary();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }

        // Input 0 is the still image and input 1 the clip. Both are scaled to 720x1280 with a 9:16
        // aspect. colorkey makes pixels near the mask colour transparent, using similarity 0.2 and
        // blend 0.3. overlay then draws the keyed clip over the image. The result is encoded with
        // libx264 and AAC at the ultrafast preset.
        String[] commandArgs = {
                "-i", "storage/emulated/0/Image.jpg",
                "-i", input,
                "-filter_complex", "[1:v]scale=720x1280,setdar=9:16,colorkey=0x" + hexDigits(mask) + ":0.2:0.3[ckout];" +
                "[0:v]scale=720x1280,setdar=9:16[bg];" +
                "[bg][ckout]overlay",
                "-vcodec", "libx264", "-acodec", "aac", "-strict", "experimental", "-preset", "ultrafast", output
        };

        try {
            executeCommand(commandArgs);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }

        // Each tap on the video area toggles between pause and play, and shows the play icon only
        // while paused.
        rl.setOnClickListener(v -> {
            if (paused == 0) {
                player.setPlayWhenReady(false);
                playbtn.setVisibility(View.VISIBLE);
                paused = 1;
            } else {
                player.setPlayWhenReady(true);
                playbtn.setVisibility(View.GONE);
                paused = 0;
            }
        });

        home.setOnClickListener(v -> onBackPressed());

        share.setOnClickListener(v -> {
            String shareBody = "Download MV Vid-Master and create amazing videos..." + "https://play.google.com/store/apps/details?id=" + getPackageName();
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared for that authority, or getUriForFile throws.
            Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(output));
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            sharingIntent.setType("*/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            // The read grant lets the receiving app open the content URI of the private output
            // file.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        });

        Method.BannerAd(si, Create_Video.this);
    }

    /**
     * Strips every character that is not a hex digit, so only hex reaches the colorkey filter:
     * "#00FF00" becomes "00FF00". A null value becomes "null" and then an empty string.
     */
    private static String hexDigits(String value) {
        return String.valueOf(value).replaceAll("[^0-9A-Fa-f]", "");
    }

    /**
     * Fetches and loads the binary only while ffmpeg is null, so calling this again on the same
     * activity does nothing. A load failure shows a toast, whether it reaches onFailure or comes
     * as a thrown exception.
     */
    public void loadFfmpegLibrary() throws FFmpegNotSupportedException {

        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(this);
            try {
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                    @Override
                    public void onFailure() {
                        Toast.makeText(Create_Video.this, "Fail To Load", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onStart() {
                    }

                    public void onFinish() {

                    }
                });
            } catch (FFmpegNotSupportedException e) {
                Toast.makeText(Create_Video.this, "Fail To Load", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs one FFmpeg command asynchronously. The handler's callbacks open the progress dialog,
     * update it and dismiss it, play the result on success, and delete Image.jpg at the end. A
     * command already running only shows a "Fail" toast.
     */
    public void executeCommand(String[] command) throws FFmpegCommandAlreadyRunningException {

        // A one-element array, so the anonymous handler can write the duration in onStart and read
        // it in onProgress.
        final int[] msec = {0};
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                public void onStart() {

                    // Duration of the input clip in milliseconds, read once and used as the
                    // denominator in onProgress; it stays 0 for a clip that cannot be read.
                    MediaPlayer clip = MediaPlayer.create(Create_Video.this, Uri.fromFile(new File(input)));
                    if (clip != null) {
                        msec[0] = clip.getDuration();
                        clip.release();
                    }
                    // The dialog is kept in a field because onFinish dismisses it. It cannot be
                    // cancelled, so the user waits for the encode to end.
                    dialog = new Dialog(Create_Video.this);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.progress_dia);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) dialog.findViewById(R.id.download)).setText("Video Creating In Process");
                    numberProgressBar = dialog.findViewById(R.id.number_progress_bar);
                    TemplateView template = dialog.findViewById(R.id.my_template);

                    // The ad template stays hidden until a native ad actually loads, using the id
                    // held in Constants.nativeid.
                    template.setVisibility(View.GONE);
                    new AdLoader.Builder(Create_Video.this, Constants.nativeid)
                            .forUnifiedNativeAd(unifiedNativeAd -> {
                                template.setNativeAd(unifiedNativeAd);
                                template.setVisibility(View.VISIBLE);
                            })
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                    dialog.show();

                }

                public void onProgress(String message) {

                    // Captures the digits, colons and dots that follow "time=" in FFmpeg's
                    // progress lines.
                    Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    String time = new Scanner(message).findWithinHorizon(timePattern, 0);

                    // Output lines without a time value are ignored.
                    if (time != null) {
                        // The parts are hours, minutes and seconds. The seconds may be fractional,
                        // so they go through parseFloat.
                        String[] timeStr = time.split(":");
                        if (msec[0] != 0) {
                            // elapsed seconds over duration in milliseconds, scaled to percent
                            float progress = ((Integer.parseInt(timeStr[0]) * 3600 + Integer.parseInt(timeStr[1]) * 60 + Float.parseFloat(timeStr[2])) / msec[0]) * 100000;
                            // For time=00:00:05.00 and a 10000 ms clip, (5 / 10000) * 100000 gives
                            // 50, so the bar shows 50.
                            numberProgressBar.setProgress((int) progress);
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    Toast.makeText(Create_Video.this, "Fail", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String s) {

                    // The player view appears only once there is a finished file to show.
                    playerView.setVisibility(View.VISIBLE);

                    MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(output));
                    player.prepare(videoSource);
                }

                @Override
                public void onFinish() {

                    // This closes the dialog created in onStart.
                    dialog.dismiss();

                    File del = new File(Environment.getExternalStorageDirectory(), "/Image.jpg");
                    // File.delete does not remove a directory that still has entries, so any
                    // children are deleted first.
                    if (del.isDirectory()) {
                        File[] children = del.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                child.delete();
                            }
                        }
                    }
                    del.delete();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Toast.makeText(Create_Video.this, "Fail", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only when the activity is destroyed. onBackPressed just stops it.
        player.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();
        // CLEAR_TOP with the EXIT extra returns to All_Category and clears the screens above it,
        // then this activity finishes.
        Intent i = new Intent(getApplicationContext(), All_Category.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        startActivity(i);
        finish();
    }
}
