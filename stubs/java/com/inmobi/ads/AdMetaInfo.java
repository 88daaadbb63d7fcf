package com.inmobi.ads;

/** Stand-in for the InMobi SDK's ad meta info: the fill's bid and creative id. */
public class AdMetaInfo {
    private final double bid;
    private final String creativeId;

    AdMetaInfo(double bid, String creativeId) {
        this.bid = bid;
        this.creativeId = creativeId;
    }

    public double getBid() {
        return bid;
    }

    public String getCreativeID() {
        return creativeId;
    }
}
