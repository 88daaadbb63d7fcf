/** Stand-in for the Mintegral SDK's reward info, handed to the close callbacks. */
package com.mbridge.msdk.out;

public class RewardInfo {
}
