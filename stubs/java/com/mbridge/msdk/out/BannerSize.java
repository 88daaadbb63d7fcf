/** Stand-in for the Mintegral SDK's banner size: a size type with width and height. */
package com.mbridge.msdk.out;

public class BannerSize {

    public BannerSize(int type, int width, int height) {
    }
}
