// Stand-in for AppLovin MAX's error type: the ad SDK is not rebuilt here (see README).
package com.applovin.mediation;

public interface MaxError {
}
