/* Stand-in for the Audience Network SDK, which needs its ad servers: see AudienceNetworkAds. */
package com.facebook.ads;

public interface Ad {
}
