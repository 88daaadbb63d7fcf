/*
 * Maps a MAX mediated ad to the placement id used for revenue reporting, and decides whether that
 * ad's revenue should be reported upward. getReportPid sends BidMachine and Amazon ads to lookups
 * in the virtual id configs from ConfigManager. Those configs are keyed by the ad unit id, and the
 * shared max child configs are used when the unit has none. Chartboost, ironSource, Verve and
 * HyBid ads get the zone type appended to their network placement, and other networks use the
 * placement as it is. needUpRevenue combines exact precision with the Facebook, Amazon and Admob
 * tests.
 */
package com.jh.adapters;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

import java.util.Map;

import config.AdzConfig2;
import config.VirIdsConfig;
import manager.ConfigManager;

public class AdReportPidHelper {

    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_ESTIMATED = "estimated";

    /**
     * Network names are matched by lowercase substring, and BidMachine is tested before Amazon.
     * Example: "Chartboost" with placement "abc" and an adzType of 2 gives "abc2". With an empty
     * placement, the empty placement is returned unchanged.
     */
    public static String getReportPid(MaxAd ad, AdzConfig2 adzConfig, boolean isBidding){
        String name = ad.getNetworkName();
        String networkPlacement = ad.getNetworkPlacement();

        String adUnitId = ad.getAdUnitId();
        if(name.toLowerCase().contains("bidmachine")){
            return getBidMachineReportPid(ad, adzConfig,isBidding,adUnitId);
        }
        if(name.toLowerCase().contains("amazon")){
            return getAmazonReportPid(ad, adzConfig,isBidding,adUnitId);
        }
        if((name.toLowerCase().contains("chartboost")||name.toLowerCase().contains("ironsource")||name.toLowerCase().contains("verve")||name.toLowerCase().contains("hybid"))
                &&!TextUtils.isEmpty(networkPlacement)){
            return networkPlacement+adzConfig.adzType;
        }
        return networkPlacement;
    }

    private static String getBidMachineReportPid(MaxAd ad, AdzConfig2 adzConfig, boolean isBidding,String adUnitId) {
        Map<String, VirIdsConfig> childConfig = ConfigManager.getInstance().getVirIds(adUnitId);
        if (childConfig == null) {
            childConfig = ConfigManager.getInstance().maxChildConfigs;
        }
        // The parent platform is 859 for bidding and 760 otherwise. Ids match exactly or after
        // integer division by 100, so 85901 matches 859.
        int pPlatId = 859;
        if (!isBidding) {
            pPlatId =760;
        }
        for (Map.Entry<String, VirIdsConfig> entry : childConfig.entrySet()) {
            VirIdsConfig prdIds = entry.getValue();
            // Only configs whose platformId is 870 or 869, or that value followed by two more
            // digits such as 87001, and whose adzId equals the zone's are candidates.
            if ((prdIds.platformId == 870 || (prdIds.platformId/100==870)
                    ||(prdIds.platformId==869 )||(prdIds.platformId/100==869))
                    && prdIds.adzId.equals(adzConfig.adzId)) {
                if ((prdIds.pPlatId == pPlatId || prdIds.pPlatId/100 ==pPlatId)) {
                    String virIds = prdIds.virId;
                    // A virId without a comma is skipped. With one, only the first entry can
                    // match, and only if it ends in "0" plus the zone type, so "x01" matches
                    // adzType 1. A non-match moves on to the next config.
                    if (virIds.contains(",")) {
                        String[]virArr = virIds.split(",");

                        String firstVirId = virArr[0];
                        if(firstVirId.endsWith("0"+adzConfig.adzType)){
                            return firstVirId;
                        }

                    }

                }
            }
        }
        // An empty string means that no config in the map matched.
        return "";
    }

    /**
     * Works like the BidMachine lookup, but for platformId 820. It returns the second comma entry
     * without checking its suffix, so "a,b" gives "b".
     */
    private static String getAmazonReportPid(MaxAd ad, AdzConfig2 adzConfig, boolean isBidding,String adUnitId) {
        Map<String, VirIdsConfig> childConfig = ConfigManager.getInstance().getVirIds(adUnitId);
        if (childConfig == null) {
            childConfig = ConfigManager.getInstance().maxChildConfigs;
        }
        int pPlatId = 859;
        if (!isBidding) {
            pPlatId =760;
        }
        for (Map.Entry<String, VirIdsConfig> entry : childConfig.entrySet()) {
            VirIdsConfig prdIds = entry.getValue();
                if ((prdIds.platformId==820||(prdIds.platformId/100==820))
                        && prdIds.adzId.equals(adzConfig.adzId)) {
                    if ((prdIds.pPlatId == pPlatId || prdIds.pPlatId/100 ==pPlatId)) {
                        String virIds = prdIds.virId;
                        if (virIds.contains(",")) {
                            String[]virArr = virIds.split(",");

                            return virArr[1];
                        }
                }
            }
        }
        return "";
    }

    /**
     * Exact precision qualifies for any network. Otherwise one of the three network tests must
     * hold.
     */
    public static boolean needUpRevenue(MaxAd ad){
        if(ad==null){
            return false;
        }
        String precision = ad.getRevenuePrecision();
        return precision.equals(TYPE_EXACT)||isFacebook(ad)||isAmazon(ad)||isAdmob(ad);
    }

    /**
     * Facebook counts only when its precision is estimated.
     */
    public static boolean isFacebook(MaxAd ad){
        if(ad==null){
            return false;
        }
        String precision = ad.getRevenuePrecision();
        return precision.equals(TYPE_ESTIMATED)&&ad.getNetworkName().toLowerCase().contains("facebook");
    }

    /**
     * Any network name containing "google" matches, whatever its precision.
     */
    public static boolean isAdmob(MaxAd ad){
        if(ad==null){
            return false;
        }
        return ad.getNetworkName().toLowerCase().contains("google");
    }

    /**
     * Amazon counts only when its precision is publisher_defined.
     */
    public static boolean isAmazon(MaxAd ad){
        if(ad==null){
            return false;
        }
        String precision = ad.getRevenuePrecision();
        return precision.equals(TYPE_DEFINED)&&ad.getNetworkName().toLowerCase().contains("amazon");
    }
}
