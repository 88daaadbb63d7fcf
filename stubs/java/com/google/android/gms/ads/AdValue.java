package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's paid value: micros of currency and a precision type. */
public class AdValue {
    private final long valueMicros;
    private final int precisionType;

    AdValue(long valueMicros, int precisionType) {
        this.valueMicros = valueMicros;
        this.precisionType = precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
