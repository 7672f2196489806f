// Stand-in for part of the Sydero SDK (no server here): told when the interstitial page is ready.
package com.sydero.interfaces;

public interface OnInterstitialLoadedListener {
    void onInterstitialLoaded();
}
