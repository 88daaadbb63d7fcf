/** Stand-in for the Mintegral SDK's native frame, named in a listener method. */
package com.mbridge.msdk.out;

public class Frame {
}
