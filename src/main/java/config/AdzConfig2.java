package config;

import java.util.Map;

/**
 * One ad zone (placement in the app), as the mediation core fills it from its online config.
 */
public class AdzConfig2 {
    public String adzId = "";
    public String adzCode = "";
    public int adzType;
    public int bannerType;
    /** 0 turns AdMob's mediation adapter start-up off. */
    public int admobMediationAutoInit = 1;
    /** By adz platform id, the highest revenue that may be reported as a purchase. */
    public Map<Integer, Double> priceFilterMap;
}
