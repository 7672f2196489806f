package com.purplebrain.adbuddiz.sdk;

/** Stand-in for the AdBuddiz delegate. */
public interface AdBuddizDelegate {
    void didCacheAd();

    void didShowAd();

    void didFailToShowAd(AdBuddizError error);

    void didClick();

    void didHideAd();
}
