/*
 * Empty default bodies let a listener implement just onViewError and onReward.
 */
package com.five_corp.ad;

/** Stand-in for the FiveAd SDK's rewarded video event listener. */
public interface FiveAdVideoRewardEventListener {
    default void onImpression(FiveAdVideoReward ad) {
    }

    default void onFullScreenOpen(FiveAdVideoReward ad) {
    }

    default void onFullScreenClose(FiveAdVideoReward ad) {
    }

    default void onClick(FiveAdVideoReward ad) {
    }

    void onViewError(FiveAdVideoReward ad, FiveAdErrorCode errorCode);

    void onReward(FiveAdVideoReward ad);

    default void onPlay(FiveAdVideoReward ad) {
    }

    default void onViewThrough(FiveAdVideoReward ad) {
    }

    default void onPause(FiveAdVideoReward ad) {
    }
}
