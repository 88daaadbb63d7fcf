package com.five_corp.ad;

/** Stand-in for the FiveAd SDK's common ad type, handed to the load listener. */
public interface FiveAdInterface {
}
