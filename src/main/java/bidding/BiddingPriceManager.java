/*
 * Keeps three facts per child placement id in three maps, all guarded by the singleton's monitor:
 * the last bidding price pair, the platform it lost to and a creative id. When a shown price is
 * reported, the saved bidding values are added to the child_price event.
 */
package bidding;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdEventReporter;

/**
 * Bidding prices and creative ids of child placements, kept in memory by placement id.
 */
public class BiddingPriceManager {
    /**
     * Created lazily inside the synchronized getInstance, so only one instance is ever built.
     */
    private static BiddingPriceManager instance;
    /**
     * Each value is {adPrice, losePrice}; saving again for the same id replaces both numbers
     * together.
     */
    private final Map<String, double[]> biddingPrices = new HashMap<>();
    private final Map<String, String> losePlats = new HashMap<>();
    private final Map<String, String> creativeIds = new HashMap<>();

    public static synchronized BiddingPriceManager getInstance() {
        if (instance == null) {
            instance = new BiddingPriceManager();
        }
        return instance;
    }

    public synchronized void saveBiddingPrice(String placementId, double adPrice, double losePrice, String losePlat) {
        biddingPrices.put(placementId, new double[]{adPrice, losePrice});
        // A null losePlat is stored as null, and it then appears as null in later reports.
        losePlats.put(placementId, losePlat);
    }

    public synchronized void saveCreativeId(String placementId, String creativeId) {
        creativeIds.put(placementId, creativeId);
    }

    public synchronized String getCreativeId(String placementId) {
        String creativeId = creativeIds.get(placementId);
        // A placement with no saved creative id gives "" rather than null.
        return creativeId == null ? "" : creativeId;
    }

    /** Reports a child placement's shown price with the bidding price saved for it. */
    public synchronized void reportPrice(String placementId, String price, String adUnitId) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("pid", placementId);
        values.put("price", price);
        values.put("adUnitId", adUnitId);
        double[] saved = biddingPrices.get(placementId);
        // With no saved bidding price, the event carries only pid, price and adUnitId. The
        // LinkedHashMap keeps the keys in the order they were put in.
        if (saved != null) {
            values.put("adPrice", saved[0]);
            values.put("losePrice", saved[1]);
            values.put("losePlat", losePlats.get(placementId));
        }
        AdEventReporter.getInstance().reportEvent("child_price", values);
    }
}
