/*
 * Shows video clip templates grouped into categories read from the bundled asset mv.json, and
 * opens Set_Image for the clip the user picks. parseJSON fills nine per-category lists and a list
 * of category names for a horizontal strip, and a two-column grid shows one list at a time;
 * setAdapter switches which list that is by index. getFile either reuses a clip already in the
 * app's temp_video folder or starts a DownloadFile task. The task streams the clip to a ".part"
 * file with a progress dialog, renames it, and then opens Set_Image. getFile stores the mask and
 * image in fields that the task reads when it finishes, and the task also rebinds the shared
 * progress bar field.
 */
package com.pelrilix.mvvidmaster.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.adapter.ArtAdapter;
import com.pelrilix.mvvidmaster.adapter.BirthdayAdapter;
import com.pelrilix.mvvidmaster.adapter.Cat_Adapter;
import com.pelrilix.mvvidmaster.adapter.EffectAdapter;
import com.pelrilix.mvvidmaster.adapter.FestivalAdapter;
import com.pelrilix.mvvidmaster.adapter.LoveAdapter;
import com.pelrilix.mvvidmaster.adapter.MusicAdapter;
import com.pelrilix.mvvidmaster.adapter.NewReleaseAdapter;
import com.pelrilix.mvvidmaster.adapter.OthersAdapter;
import com.pelrilix.mvvidmaster.adapter.TrendingAdapter;
import com.pelrilix.mvvidmaster.model.Art_model;
import com.pelrilix.mvvidmaster.model.Birthday_model;
import com.pelrilix.mvvidmaster.model.Cat_Model;
import com.pelrilix.mvvidmaster.model.Effect_model;
import com.pelrilix.mvvidmaster.model.Festival_model;
import com.pelrilix.mvvidmaster.model.Love_model;
import com.pelrilix.mvvidmaster.model.Music_model;
import com.pelrilix.mvvidmaster.model.New_relese_model;
import com.pelrilix.mvvidmaster.model.Others_model;
import com.pelrilix.mvvidmaster.model.TrendingModel;
import com.pelrilix.mvvidmaster.others.Constants;
import com.pelrilix.mvvidmaster.others.Method;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one list and one adapter field per category position; the grid RecyclerView holds only one
 * of these adapters at a time.
 */
public class All_Category extends AppCompatActivity {

    public RequestQueue requestQueue;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    GridLayoutManager mLayoutManager;
    LinearLayout si;
    ImageView bgcat;
    RecyclerView recyclerViewcat;
    TrendingAdapter trendingAdapter;
    NewReleaseAdapter newReleaseAdapter;
    Cat_Adapter cat_adapter;
    /**
     * Each of these nine lists is filled once by parseJSON from a fixed position in the asset's
     * data array, and is read by setAdapter through the same index, so the two switches must keep
     * the same order.
     */
    ArrayList<TrendingModel> trendingModel = new ArrayList<>();
    ArrayList<New_relese_model> new_relese_models = new ArrayList<>();
    ArrayList<Birthday_model> birthday_models = new ArrayList<>();
    ArrayList<Music_model> music_models = new ArrayList<>();
    ArrayList<Love_model> love_models = new ArrayList<>();
    ArrayList<Art_model> art_models = new ArrayList<>();
    ArrayList<Effect_model> effect_models = new ArrayList<>();
    ArrayList<Festival_model> festival_models = new ArrayList<>();
    ArrayList<Others_model> others_models = new ArrayList<>();
    /**
     * Names are appended in the same order as the data array, so entry i names the category whose
     * clips went into the list for case i.
     */
    ArrayList<Cat_Model> catModels = new ArrayList<>();
    BirthdayAdapter birthdayAdapter;
    MusicAdapter musicAdapter;
    LoveAdapter loveAdapter;
    ArtAdapter artAdapter;
    EffectAdapter effectAdapter;
    FestivalAdapter festivalAdapter;
    OthersAdapter othersAdapter;
    /**
     * Set by getFile and read by DownloadFile.onPostExecute, so they always hold the values from
     * the most recent getFile call.
     */
    String maskcode,imgurl;

    /**
     * First bound to the view in the activity layout, then replaced in onPreExecute by the bar
     * inside the download dialog, which is the one onProgressUpdate updates.
     */
    NumberProgressBar numberProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all__category);
        context = All_Category.this;
        recyclerView = findViewById(R.id.recycler);
        si = findViewById(R.id.si);
        bgcat = findViewById(R.id.bg_cat);
        Glide.with(this).
                load(R.drawable.bg).
                into(bgcat);
        recyclerViewcat = findViewById(R.id.recycler_horizontal);
        numberProgressBar = findViewById(R.id.number_progress_bar);
        // All category adapters share this two-column grid; setAdapter changes only the adapter,
        // never the layout manager.
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        requestQueue = Volley.newRequestQueue(this);
        // Parsing runs synchronously here, so every list is already filled when the first adapter
        // is built below.
        parseJSON();

        // Position 0 is shown at start, the same result as setAdapter(0) but without the
        // interstitial ad that setAdapter shows.
        trendingAdapter= new TrendingAdapter(context,trendingModel);
        recyclerView.setAdapter(trendingAdapter);
        Method.BannerAd(si,All_Category.this);

    }

    /**
     * Parses the whole asset into the category lists. Each clip must have gif_name, video_url,
     * thumb_url, maskColor and image_url. getString throws JSONException on a missing key, which
     * ends parsing at that clip: lists filled before it keep their entries and later ones stay
     * empty.
     */
    private void parseJSON() {
        try {
            JSONObject obj  = new JSONObject(loadJSONFromAsset());

            JSONArray categories = obj.getJSONArray("data");


            // A category at index 9 or above still adds its name to catModels, but its clips go
            // into no list because the switch has no default case.
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // category_list must hold a JSON array, because the value is cast rather than read
                // with getJSONArray.
                JSONArray clips = (JSONArray) category.get("category_list");
                String category_name= category.getString("category_name");

                catModels.add(new Cat_Model(category_name));
                // The strip adapter is rebuilt on each pass over the growing name list; after the
                // last pass it covers every category.
                cat_adapter= new Cat_Adapter(context,catModels);
                recyclerViewcat.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
                recyclerViewcat.setAdapter(cat_adapter);

                // the position of a category in the asset decides which list it fills
                switch (i){
                    case 0:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            // Fields are passed in the order name, video, thumb, mask, image, and
                            // every case below uses the same order for its own model type.
                            trendingModel.add(new TrendingModel(name,video,thumb,mask,image));

                        }
                        break;
                    case 1:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            new_relese_models.add(new New_relese_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 2:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            birthday_models.add(new Birthday_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 3:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            music_models.add(new Music_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 4:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            love_models.add(new Love_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 5:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            art_models.add(new Art_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 6:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            effect_models.add(new Effect_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 7:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            festival_models.add(new Festival_model(name,video,thumb,mask,image));

                        }
                        break;
                    case 8:
                        for (int j = 0; j < clips.length(); j++) {
                            JSONObject child_inside = clips.getJSONObject(j);

                            String name = child_inside.getString("gif_name");
                            String video = child_inside.getString("video_url");
                            String thumb = child_inside.getString("thumb_url");
                            String mask = child_inside.getString("maskColor");
                            String image = child_inside.getString("image_url");


                            others_models.add(new Others_model(name,video,thumb,mask,image));

                        }
                        break;
                }

            }

        } catch (JSONException e) {
            // The exception text is shown to the user as well as logged. Lists filled before the
            // failure stay in place.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            Log.e("showing",e.toString());
        }

    }

    /**
     * Reads all of mv.json from the app's assets into one byte array and decodes it as UTF-8.
     * Returns null if opening or reading fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("mv.json");

            // The buffer size comes from available(), and a single read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // On failure, null is what parseJSON passes to the JSONObject constructor.
            return null;
        }
        return json;

    }

    /**
     * Takes a category index from 0 to 8 in the same order parseJSON used. Each call builds a new
     * adapter over the already-parsed list, so the asset is not read again. Any other index still
     * shows the interstitial but leaves the current adapter in place.
     */
    public void setAdapter(int i){

        // The interstitial is requested on every call, before the switch, even when the same
        // category is chosen again.
        Method.ShowInterstitialAds(All_Category.this);

        switch (i){
            case 0:
                trendingAdapter= new TrendingAdapter(context,trendingModel);
                recyclerView.setAdapter(trendingAdapter);
                break;
            case 1:
                newReleaseAdapter= new NewReleaseAdapter(context,new_relese_models);
                recyclerView.setAdapter(newReleaseAdapter);
                break;
            case 2:
                birthdayAdapter= new BirthdayAdapter(context,birthday_models);
                recyclerView.setAdapter(birthdayAdapter);
                break;
            case 3:
                musicAdapter= new MusicAdapter(context,music_models);
                recyclerView.setAdapter(musicAdapter);
                break;
            case 4:
                loveAdapter= new LoveAdapter(context,love_models);
                recyclerView.setAdapter(loveAdapter);
                break;
            case 5:
                artAdapter= new ArtAdapter(context,art_models);
                recyclerView.setAdapter(artAdapter);
                break;
            case 6:
                effectAdapter= new EffectAdapter(context,effect_models);
                recyclerView.setAdapter(effectAdapter);
                break;
            case 7:
                festivalAdapter= new FestivalAdapter(context,festival_models);
                recyclerView.setAdapter(festivalAdapter);
                break;
            case 8:
                othersAdapter= new OthersAdapter(context,others_models);
                recyclerView.setAdapter(othersAdapter);
                break;
        }

    }

    /**
     * Takes the clip's video URL with its mask and image values. The file name is the text after
     * the last '/', so "a/b/clip.mp4" gives "clip.mp4"; a link with no '/' gives lastIndexOf -1,
     * and -1 + 1 = 0, so the whole link becomes the name.
     */
    public void getFile(String link, String mask, String image){

        // Kept in fields because the download finishes asynchronously and onPostExecute needs them
        // to start Set_Image.
        maskcode = mask;
        imgurl = image;

        // The folder name includes the app_name string resource, so a different app name gives a
        // different temp folder.
        String temp_folder="storage/emulated/0/" + this.getResources().getString(R.string.app_name) + "/temp_video/";
        String fileName;
        fileName=link.substring( link.lastIndexOf('/')+1, link.length() );

        File videoFile = new File(temp_folder + fileName);
        // A file already in the temp folder is reused, and Set_Image opens straight away without a
        // download. DownloadFile gives a file this name only once it is complete.
        if(videoFile.exists()){
            Intent in = new Intent(All_Category.this, Set_Image.class);
            in.putExtra("code",mask);
            in.putExtra("name", fileName);
            in.putExtra("image",image);
            startActivity(in);
        }else {
            // Each call creates a new task, because an AsyncTask instance can be executed only
            // once.
            new DownloadFile().execute(link);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after super.onBackPressed(), which for an activity normally finishes
        // it already.
        finish();
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground on
     * a worker thread. fileName and isDownloaded are written in the background and read in
     * onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        Dialog dialog;
        private String folder;
        private String fileName;
        private boolean isDownloaded;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @SuppressLint("ResourceType")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(All_Category.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);

            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            dialog = new Dialog(All_Category.this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_dia);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Rebinding the activity field makes onProgressUpdate drive the bar inside this dialog
            // rather than the one from the activity layout.
            numberProgressBar = dialog.findViewById(R.id.number_progress_bar);

            final TemplateView templateView = dialog.findViewById(R.id.my_template);
            // The native ad template stays hidden unless an ad loads; with no ad, the dialog shows
            // only the progress bar.
            templateView.setVisibility(View.GONE);

            // Requests a native ad for the unit in Constants.nativeid; the listener runs later,
            // possibly after the dialog is already showing.
            AdLoader adLoader = new AdLoader.Builder(context, Constants.nativeid)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            templateView.setNativeAd(unifiedNativeAd);
                            templateView.setVisibility(View.VISIBLE);

                        }
                    }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

            dialog.show();
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body, so the reported content length counts the same
                // bytes that the loop reads.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                // getContentLength returns -1 when the server sends no length, which turns off the
                // percentage below.
                int lenghtOfFile = urlConnection.getContentLength();

                // The data comes from url.openStream(), a separate request from urlConnection,
                // which supplies only the length.
                InputStream input = new BufferedInputStream(url.openStream(),8192);

                // Derived the same way as in getFile, so the final file name matches the name
                // getFile checks for.
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length() );

                // Built from the external storage directory plus the app_name resource and
                // temp_video, with a trailing separator so the file name can be appended directly.
                folder= Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "temp_video/";

                //create directory if not exist
                File directory = new File(folder);
                if (!directory.exists()) {
                    // mkdirs also creates a missing app folder above temp_video; its boolean
                    // result is not checked.
                    directory.mkdirs();
                }
                // Written under a ".part" suffix and renamed only after both streams are closed.
                OutputStream output = new FileOutputStream( folder + fileName + ".part");
                byte[] data = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Percent done from bytes so far; e.g. 512000 of 2048000 bytes gives 25. total
                    // is a long, so total*100 does not overflow for large files. Without a length
                    // (-1) no percentage is shown.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) (( total * 100) / lenghtOfFile));
                        Log.d("tag","Progress: "+(int)((total*100)/lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // renameTo returns false when the rename fails, and isDownloaded then stays false,
                // so onPostExecute shows the message instead of opening Set_Image.
                isDownloaded = new File(folder + fileName + ".part").renameTo(new File(folder + fileName));

                // The returned text is passed to onPostExecute, which shows it only on failure.
                return "Downloaded at: "+ folder + fileName;

            } catch (Exception e) {
                // An exception anywhere above leaves isDownloaded at its default of false, so the
                // task ends with the failure message below.
                Log.e("Error: ", e.toString());
            }

            return "Something went wrong";
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage

            numberProgressBar.setProgress(Integer.parseInt(progress[0]));
        }


        /**
         * Closes both dialogs and opens Set_Image with the mask and image saved by getFile and the
         * file name set in doInBackground, or shows the message when the download failed.
         */
        @Override
        protected void onPostExecute(String message) {
            // Both dialogs are dismissed before the result is checked, so they close on failure as
            // well as on success.
            progressDialog.dismiss();
            dialog.dismiss();
            // isDownloaded is false both when an exception ended the download and when the rename
            // failed.
            if (!isDownloaded) {
                Toast.makeText(All_Category.this, message, Toast.LENGTH_LONG).show();
                return;
            }
            // Uses the same extra keys as getFile's existing-file branch, so Set_Image gets the
            // same inputs either way.
            Intent in = new Intent(All_Category.this, Set_Image.class);
            in.putExtra("code", maskcode);
            in.putExtra("name", fileName);
            in.putExtra("image", imgurl);
            startActivity(in);

        }

    }

}
