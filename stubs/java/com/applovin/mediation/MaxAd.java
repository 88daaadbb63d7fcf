package com.applovin.mediation;

import standin.AdInventory;

/** Stand-in for the AppLovin MAX SDK's loaded ad: what the fill under its ad unit id says. */
public class MaxAd {
    private final String adUnitId;
    private final AdInventory.Fill fill;

    public MaxAd(String adUnitId, AdInventory.Fill fill) {
        this.adUnitId = adUnitId;
        this.fill = fill;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return fill.networkName;
    }

    public String getNetworkPlacement() {
        return fill.placement;
    }

    public double getRevenue() {
        return fill.revenue;
    }

    public String getRevenuePrecision() {
        return fill.revenuePrecision;
    }
}
