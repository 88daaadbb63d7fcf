package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in, not an ad SDK: it plays the ad networks' servers for the SDK stand-ins under stubs/.
 * A run or a test puts a fill under an ad unit or placement id; a stand-in SDK serves its loads
 * from here, and a load of an id with no fill fails with that SDK's no-fill error. No fill is
 * built in.
 */
public final class AdInventory {

    /** What a network's server answers for one ad unit or placement. */
    public static final class Fill {
        public String networkName = "";
        public String placement = "";
        public double revenue;
        public String revenuePrecision = "exact";
        public String creativeId = "";
        public String title = "";
        public String description = "";
        public String callToAction = "";
        public String imageUrl = "";
        public double bidPrice;
        /** Win and loss notices that the SDK was sent for this fill, in order ("win", "loss:..."). */
        public final List<String> notices = new ArrayList<>();
    }

    private static final Map<String, Fill> FILLS = new ConcurrentHashMap<>();

    private AdInventory() {
    }

    /** Puts a new, empty fill under the id and returns it, for the caller to fill in. */
    public static Fill put(String id) {
        Fill fill = new Fill();
        FILLS.put(id, fill);
        return fill;
    }

    /** The fill under the id, or null when there is none (the SDK's no-fill case). */
    public static Fill get(String id) {
        return id == null ? null : FILLS.get(id);
    }

    public static void clear() {
        FILLS.clear();
    }
}
