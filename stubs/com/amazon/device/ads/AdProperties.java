package com.amazon.device.ads;

/** Stand-in for the properties of a loaded Amazon ad. */
public final class AdProperties {
}
