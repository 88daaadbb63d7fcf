package com.five_corp.ad;

/** Stand-in for the FiveAd SDK's child-directed flag. */
public enum NeedChildDirectedTreatment {
    TRUE, FALSE
}
