package com.adv.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The latest eCPM of each ad type, as the adapters' revenue events give it.
 */
public class AdsManager {
    private static AdsManager instance;
    private final Map<Integer, Double> ecpms = new HashMap<>();

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public synchronized void ecpmCallBack(int adzType, double ecpm) {
        ecpms.put(adzType, ecpm);
    }

    public synchronized double getEcpm(int adzType) {
        Double ecpm = ecpms.get(adzType);
        return ecpm == null ? 0 : ecpm;
    }
}
