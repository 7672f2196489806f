package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Stand-in for the Chartboost delegate: the callbacks do nothing unless overridden. */
public abstract class ChartboostDelegate {
    public void didCacheInterstitial(final String location) {
    }

    public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
    }
}
