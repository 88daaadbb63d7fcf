package com.vungle.ads;

/** Stand-in for the Vungle SDK's ad options (none are set by the project). */
public class AdConfig {
}
