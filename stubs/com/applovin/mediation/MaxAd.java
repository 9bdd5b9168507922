// Stand-in for AppLovin MAX's ad type: the ad SDK is not rebuilt here (see README).
package com.applovin.mediation;

public interface MaxAd {
}
