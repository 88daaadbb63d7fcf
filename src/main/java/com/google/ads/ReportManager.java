package com.google.ads;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import utils.AdEventReporter;

/**
 * Prices of ads that AdMob mediated, reported under the zone's show id; a price that comes before
 * the show id is kept until the show id is set.
 */
public class ReportManager {
    private static ReportManager instance;
    private final Map<String, String> showIds = new HashMap<>();
    private final Map<String, String> savedPrices = new HashMap<>();

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public synchronized String getShowIdValue(String adzId) {
        return showIds.get(adzId);
    }

    /** Sets the zone's show id and reports the price saved for the zone, if any. */
    public synchronized void setShowIdValue(String adzId, String showId, String pid) {
        showIds.put(adzId, showId);
        String price = savedPrices.remove(adzId);
        if (price != null) {
            reportPrice(showId, price, pid);
        }
    }

    public synchronized void saveShowPrice(String adzId, String price) {
        savedPrices.put(adzId, price);
    }

    public void reportPrice(String showId, String price, String pid) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("showId", showId);
        values.put("price", price);
        values.put("pid", pid);
        AdEventReporter.getInstance().reportEvent("show_price", values);
    }
}
