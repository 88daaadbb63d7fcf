package bid;

/**
 * The bidding server's answer for one adapter, which the mediation core hands to onBidResult.
 */
public class BidResult {
    private final double price;
    private final String payLoad, nurl, lurl;

    public BidResult(double price, String payLoad, String nurl, String lurl) {
        this.price = price;
        this.payLoad = payLoad;
        this.nurl = nurl;
        this.lurl = lurl;
    }

    public double getPrice() {
        return price;
    }

    public String getPayLoad() {
        return payLoad;
    }

    /** The win notice URL. */
    public String getNurl() {
        return nurl;
    }

    /** The loss notice URL. */
    public String getLurl() {
        return lurl;
    }
}
