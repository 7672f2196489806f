package com.amazon.device.ads;

/** Stand-in for an Amazon ad: a banner or an interstitial. */
public interface Ad {
}
