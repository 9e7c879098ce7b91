package com.pelrilix.mvvidmaster.others;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: Splash_Screen hands on the interstitial and banner ids, and each screen shows
 * the banner in its si layout and the interstitial once it has loaded.
 */
public class Method {

    static InterstitialAd interstitialAd;
    static String bannerId;

    public static void SendRequestInterstitialAds(Context context, String id) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(id);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void createad(Context context, String id) {
        bannerId = id;
    }

    public static void BannerAd(LinearLayout layout, Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowInterstitialAds(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
