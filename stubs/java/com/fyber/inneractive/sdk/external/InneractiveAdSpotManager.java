package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber Marketplace SDK's spot manager: it creates ad spots. */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
