package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK's init status (the project reads none of it). */
public interface InitializationStatus {
}
