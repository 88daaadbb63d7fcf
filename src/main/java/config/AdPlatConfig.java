package config;

import java.util.List;

/**
 * One ad platform of a zone, as the mediation core fills it from its online config.
 */
public class AdPlatConfig {
    public String platId = "";
    /** The platform's ids, comma-separated, in the order each adapter reads them. */
    public String adIdVals = "";
    /** 1 when the platform takes part in bidding. */
    public int bidding;
    /** The child placements behind this platform (MAX mediation). */
    public List<VirIdsConfig> admobPlatVirIds;
}
