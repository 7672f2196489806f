/*
 * Contract for each ad wrapper: AdStuff calls load and show, and the wrapper calls back loaded or
 * loadFailed.
 */
package com.obrelia.crackedscreenprankapp.ads;

public interface InterstitialInterface {
    void load();
    void show();
    void loaded();
    void loadFailed();
}
