/*
 * Checks that the ad ids fetched by the splash screen reach Method's static interstitial and the
 * banner a later screen adds. The Constants and Method statics are reset first. The splash then
 * runs until nativeid is set, and All_Category is built so its si container can be inspected.
 */
package com.pelrilix.mvvidmaster.others;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.pelrilix.mvvidmaster.Device;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.activity.All_Category;
import com.pelrilix.mvvidmaster.activity.Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodTest {

    @Test
    public void theSplashsIdsReachTheInterstitialAndEachScreensBanner() throws Exception {
        Constants.Urls.clear();
        Constants.nativeid = null;
        Method.interstitialAd = null;
        Method.bannerId = null;
        Robolectric.setupActivity(Splash_Screen.class);
        Device.waitFor(() -> Constants.nativeid != null, 10);
        assertEquals("interstitial-stub", Method.interstitialAd.getAdUnitId());

        All_Category category = Robolectric.setupActivity(All_Category.class);
        LinearLayout si = category.findViewById(R.id.si);
        // Exactly one child shows the screen added a single banner, carrying the banner id the
        // splash fetched.
        assertEquals(1, si.getChildCount());
        assertEquals("banner-stub", ((AdView) si.getChildAt(0)).getAdUnitId());
    }
}
