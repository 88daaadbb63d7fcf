package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber Marketplace SDK's impression data: the shown fill's creative id. */
public class ImpressionData {
    private final String creativeId;

    ImpressionData(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
