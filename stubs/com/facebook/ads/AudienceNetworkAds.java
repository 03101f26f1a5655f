/*
 * Stand-in for the Audience Network SDK, which needs its ad servers: only the members the app
 * calls. Every load answers no fill, as with no ad server, unless a test's own call to setFill
 * makes loads fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;
    private static boolean fill;
    private static String[] nativeTexts = {};

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * For tests only: whether later loads fill, and the texts a native banner ad then gives
     * (advertiser name, social context, sponsored label, call to action).
     */
    public static void setFill(boolean fill, String... nativeTexts) {
        AudienceNetworkAds.fill = fill;
        AudienceNetworkAds.nativeTexts = nativeTexts;
    }

    static String nativeText(int i) {
        return i < nativeTexts.length ? nativeTexts[i] : null;
    }

    /**
     * Answers a load on the main looper after loadAd returns, as the SDK does; true when it
     * fills.
     */
    static boolean load(final Ad ad, final AdListener listener) {
        final boolean filled = initialized && fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (filled) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError());
                }
            }
        });
        return filled;
    }
}
