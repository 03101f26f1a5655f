/* Stand-in for the Audience Network SDK, which needs its ad servers: see AudienceNetworkAds. */
package com.facebook.ads;

/** The only answer the stand-in gives: no fill. */
public class AdError {
}
