package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's ad type: what its listeners are handed. */
public interface Ad {
}
