package com.evvovan.santaclausvideocall;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class SantaAppliction extends Application {



    @Override
    public void onCreate() {
        // Runs once per process, before any activity creates its banner or interstitial ad.
        super.onCreate();

        // START - Facebook Audience Network Initialize
        AudienceNetworkAds.initialize(this);
        // END - Facebook Audience Network Initialize

    }
}
