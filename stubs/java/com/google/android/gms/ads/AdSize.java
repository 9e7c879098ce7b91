// Stand-in for Google Mobile Ads (not served): an ad service is not rebuilt; no ad ever fills.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
