/*
 * Plain data holder filled from the config. Only four of its fields have getters, and virId may
 * hold several ids separated by commas.
 */
package config;

/**
 * A child placement behind a mediating platform.
 */
public class VirIdsConfig {
    public int platformId;
    public int pPlatId;
    public int adzPlat;
    public int bidding;
    public String adzId = "";
    public String virId = "";

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getBidding() {
        return bidding;
    }

    public String getVirId() {
        return virId;
    }
}
