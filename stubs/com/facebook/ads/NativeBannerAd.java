/* Stand-in for the Audience Network SDK, which needs its ad servers: see AudienceNetworkAds. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Loads and text come from AudienceNetworkAds; placement ID and view registration are ignored,
 * unlike the real SDK.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(this, listener);
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return AudienceNetworkAds.nativeText(0);
    }

    public String getAdSocialContext() {
        return AudienceNetworkAds.nativeText(1);
    }

    public String getSponsoredTranslation() {
        return AudienceNetworkAds.nativeText(2);
    }

    public String getAdCallToAction() {
        return AudienceNetworkAds.nativeText(3);
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }
}
