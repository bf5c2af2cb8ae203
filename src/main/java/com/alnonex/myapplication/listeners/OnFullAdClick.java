/*
 * Callbacks for an ad closing, or a video ad closing without reward.
 */
package com.alnonex.myapplication.listeners;

public interface OnFullAdClick {
    void onAdClose();
    void onVideoAdsCloseWithoutReward();
}
