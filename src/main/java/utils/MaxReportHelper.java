package utils;

import java.util.Arrays;
import java.util.Map;

import config.AdzConfig2;
import config.VirIdsConfig;
import manager.ConfigManager;

/**
 * Finds the child placement that served a MAX ad, and its config, in ConfigManager.
 */
public class MaxReportHelper {
    private static final MaxReportHelper instance = new MaxReportHelper();

    public static MaxReportHelper getInstance() {
        return instance;
    }

    private Map<String, VirIdsConfig> childConfigs(String adUnitId) {
        Map<String, VirIdsConfig> configs = ConfigManager.getInstance().getVirIds(adUnitId);
        return configs != null ? configs : ConfigManager.getInstance().maxChildConfigs;
    }

    /**
     * The id of the zone's child placement whose ids hold the network's placement; the network's
     * placement itself when no child placement holds it.
     */
    public String getMaxBiddingReportPid(String networkName, String networkPlacement, AdzConfig2 adzConfig, String adUnitId) {
        for (Map.Entry<String, VirIdsConfig> entry : childConfigs(adUnitId).entrySet()) {
            VirIdsConfig config = entry.getValue();
            if (config.adzId.equals(adzConfig.adzId) && networkPlacement != null
                    && Arrays.asList(config.virId.split(",")).contains(networkPlacement)) {
                return entry.getKey();
            }
        }
        return networkPlacement;
    }

    public VirIdsConfig getMaxVirIdsByUnitid(String childPlacementId, String adUnitId) {
        return childPlacementId == null ? null : childConfigs(adUnitId).get(childPlacementId);
    }
}
