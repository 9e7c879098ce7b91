package com.pelrilix.mvvidmaster.others;

import java.util.ArrayList;

public class Constants {

    // The ad-config url (Splash_Screen reads Urls.get(0)); it is the content server of mv.json.
    public static ArrayList<String> Urls = new ArrayList<>();

    // Set by Splash_Screen from the ad config; the progress dialogs load their native ad with it.
    public static String nativeid;

    public static void SetUrls() {
        Urls.add("http://127.0.0.1:8765/ads.json");
    }
}
