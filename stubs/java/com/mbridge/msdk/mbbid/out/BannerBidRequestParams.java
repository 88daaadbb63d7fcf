/** Stand-in for the Mintegral SDK's banner bid parameters: placement, unit and size. */
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {
    final String unitId;

    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        this.unitId = unitId;
    }
}
