package utils;

import java.util.Map;

import constants.AdNetworkNames;

/**
 * Decides which ad revenue may be reported as a purchase.
 */
public class PurchaseReportHelper {
    /** Bottom margin, in pixels, of an AdMob banner served through MAX; the host may set it. */
    public static int admobBannerBottomMargin;

    /** The adz platform id of a network name; 0 for a network that has none here. */
    public static int getAdzPlatByName(String networkName) {
        if (AdNetworkNames.APPLOVIN.equals(networkName)) {
            return 760;
        }
        if (AdNetworkNames.APPLOVIN_EXCHANGE.equals(networkName)) {
            return 805;
        }
        if (AdNetworkNames.ADMOB.equalsIgnoreCase(networkName) || AdNetworkNames.GOOGLE_ADMOB.equalsIgnoreCase(networkName)) {
            return 108;
        }
        return 0;
    }

    /** False when the zone's price filter caps this platform's revenue below the given one. */
    public static boolean canReportPurchase(double revenue, int adzPlat, Map<Integer, Double> priceFilterMap) {
        Double highest = priceFilterMap == null ? null : priceFilterMap.get(adzPlat);
        return highest == null || revenue <= highest;
    }

    public static int getAdmobBannerBottomMargin() {
        return admobBannerBottomMargin;
    }
}
