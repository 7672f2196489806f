package com.purplebrain.adbuddiz.sdk;

/** Stand-in for the AdBuddiz errors. */
public enum AdBuddizError {
    NO_MORE_AVAILABLE_ADS
}
