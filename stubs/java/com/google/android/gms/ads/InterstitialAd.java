// Stand-in for Google Mobile Ads (not served): an ad service is not rebuilt; no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never reports loaded, so show() is never reached. */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
