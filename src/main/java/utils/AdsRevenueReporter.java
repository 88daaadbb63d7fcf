/*
 * Turns a revenue bean into a map of values and passes it to AdEventReporter as a "max_revenue" or
 * "admob_revenue" event.
 */
package utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the revenue of each shown ad.
 */
public class AdsRevenueReporter {
    private static final AdsRevenueReporter instance = new AdsRevenueReporter();

    public static AdsRevenueReporter getInstance() {
        return instance;
    }

    /** A MAX ad's revenue; canReport says whether it also counts as a purchase. */
    public void reportMaxAppPurchase(AdsRevenueBean bean, boolean canReport) {
        // values() builds a new map on each call, so adding "purchase" leaves the bean unchanged.
        Map<String, Object> values = bean.values();
        values.put("purchase", canReport);
        AdEventReporter.getInstance().reportEvent("max_revenue", values);
    }

    /** Reports an AdMob paid event; its price is reported further only when this gives true. */
    public boolean canReportAdmobPurchase(AdsRevenueBean bean) {
        AdEventReporter.getInstance().reportEvent("admob_revenue", bean.values());
        // The event is logged whatever the revenue. The check passes at zero and above: 0.0 gives
        // true and -0.01 gives false.
        return bean.revenue >= 0;
    }

    public static class AdsRevenueBean {
        final double revenue;
        final String platId, adzCode, networkName;
        /**
         * These fields default to empty strings, so the map never holds null for them unless a
         * setter passes null.
         */
        String precisionType = "", creativeId = "", creativeIdPrimary = "";

        public AdsRevenueBean(double revenue, String platId, String adzCode, String networkName) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.networkName = networkName;
        }

        public void setPrecisionTypeStr(String precisionType) {
            this.precisionType = precisionType;
        }

        /**
         * Stores the number as its decimal text, so 3 becomes "3" and both setters fill the same
         * field.
         */
        public void setPrecisionType(int precisionType) {
            this.precisionType = String.valueOf(precisionType);
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }

        /**
         * A LinkedHashMap keeps the keys in insertion order, so the logged line always lists them
         * in the same order.
         */
        Map<String, Object> values() {
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("revenue", revenue);
            values.put("platId", platId);
            values.put("adzCode", adzCode);
            values.put("network", networkName);
            values.put("precision", precisionType);
            values.put("creativeId", creativeId);
            values.put("creativeIdPrimary", creativeIdPrimary);
            return values;
        }
    }
}
