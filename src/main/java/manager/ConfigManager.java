package manager;

import java.util.HashMap;
import java.util.Map;

import config.AdzConfig2;
import config.VirIdsConfig;

/**
 * The online config as the mediation core fills it: zones by id, and MAX child placements.
 */
public class ConfigManager {
    private static ConfigManager instance;

    public Map<String, AdzConfig2> adzConfigs = new HashMap<>();
    /** Child placements by their id, for ad units without their own map. */
    public Map<String, VirIdsConfig> maxChildConfigs = new HashMap<>();
    /** Child placements by their id, by MAX ad unit id. */
    public Map<String, Map<String, VirIdsConfig>> maxVirIds = new HashMap<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** The child placements of a MAX ad unit, or null when it has none. */
    public Map<String, VirIdsConfig> getVirIds(String adUnitId) {
        return maxVirIds.get(adUnitId);
    }
}
