package com.evvovan.santaclausvideocall.utils;

/**
 * Audience Network placement ids of the app's ads, and the developer id of its store page.
 */
public class AdConfig {
    public static final String bannerPlacementId = "BANNER_PLACEMENT_ID";
    public static final String interstitialPlacementId = "INTERSTITIAL_PLACEMENT_ID";
    public static final String nativeBannerPlacementId = "NATIVE_BANNER_PLACEMENT_ID";
    public static final String developerId = "Evvovan";
}
