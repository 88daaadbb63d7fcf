package com.fyber.inneractive.sdk.external;

import standin.AdInventory;

/** Stand-in for the Fyber Marketplace SDK's unit controller: the base of the ad-format controllers. */
public class InneractiveUnitController {
    InneractiveAdSpot spot;
    AdInventory.Fill fill;

    /** An error the shown ad reports; it carries a message only. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
