/*
 * Shows the splash image, fetches a JSON ad configuration, and then moves on to MainActivity.
 * Constants.SetUrls runs first, because json() requests the first entry of Constants.Urls. A good
 * response passes the banner and interstitial ids to Method and stores the native id in
 * Constants.nativeid, which Create_Video later reads. Only then does next() wait three seconds and
 * open MainActivity. A network error shows a Retry dialog that repeats the request.
 */
package com.pelrilix.mvvidmaster.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.others.Constants;
import com.pelrilix.mvvidmaster.others.Method;
import com.pelrilix.mvvidmaster.others.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash__screen);

        ImageView splash = findViewById(R.id.splash);
        Glide.with(Splash_Screen.this).load(R.drawable.splash).into(splash);

        // The URL list must be filled before json() reads index 0.
        Constants.SetUrls();

        json();
    }

    /**
     * Waits 3000 ms and then replaces the splash screen with MainActivity. finish() takes the
     * splash off the back stack.
     */
    public void next() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(Splash_Screen.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        }, 3000);
    }

    public void json() {
        // Sends a GET for the first configured URL through the shared Volley queue, and handles
        // the result on the two listeners.
        StringRequest jstr = new StringRequest(Request.Method.GET, Constants.Urls.get(0).toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A null response is ignored, so the app stays on the splash screen.
                if (response != null) {
                    Log.e("res", response);
                    try {
                        JSONObject mainJson = new JSONObject(response);
                        // The ids must sit under the "MVMasterAd" object. A missing key throws
                        // JSONException, and the catch below then shows a toast without
                        // navigating.
                        JSONObject jObj = mainJson.getJSONObject("MVMasterAd");
                        String BannerId = jObj.getString("BannerId");
                        String InterstitialId = jObj.getString("InterstitialId");
                        String NativeId = jObj.getString("NativeId");

                        Method.SendRequestInterstitialAds(Splash_Screen.this, InterstitialId);
                        Method.createad(Splash_Screen.this, BannerId);
                        // The native id is stored for later ad loads, such as the one in
                        // Create_Video's progress dialog.
                        Constants.nativeid = NativeId;
                        // Navigation starts only after all three ids have been read and handed
                        // off.
                        next();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("splasherror", e.toString());
                        Toast.makeText(Splash_Screen.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is titled with the error text and cannot be cancelled, so Retry is
                // the only way on from here.
                new AlertDialog.Builder(Splash_Screen.this)
                        .setTitle(error.toString())
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Retry issues a fresh request through json(), and each later
                                // failure opens a new dialog.
                                json();
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                Log.e("splasherror", error.toString());
            }
        });
        // The request is queued on the app-wide MySingleton instance, not on a queue created for
        // this screen.
        MySingleton.getInstance(this).addToRequestQueue(jstr);
    }
}
