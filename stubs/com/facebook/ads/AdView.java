/* Stand-in for the Audience Network SDK, which needs its ad servers: see AudienceNetworkAds. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view here, as no ad is ever drawn. */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(this, listener);
    }

    public void destroy() {
    }
}
