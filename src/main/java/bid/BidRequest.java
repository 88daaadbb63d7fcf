/*
 * Holds the fields of one bid request in public fields that callers read directly. Each setter
 * stores its argument and returns the same object, so the setters can be chained in any order.
 */
package bid;

/**
 * What an adapter offers to the bidding server; the mediation core sends it.
 */
public class BidRequest {
    /**
     * Any field that is not set stays null.
     */
    public String bidName, platId, appId, placementId, token, impressionId, adzTag, sdkVer, zKey;
    /**
     * Ints that are not set stay 0, and that cannot be told apart from an explicit 0.
     */
    public int instl, adzType;

    /**
     * Every setter assigns its argument and returns this; none checks or copies what it is given.
     */
    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }
}
