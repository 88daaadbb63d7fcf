package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber Marketplace SDK's ad request: the spot id to load. */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
