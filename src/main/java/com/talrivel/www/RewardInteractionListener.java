/*
 * Turns reward video events into at most one image save through a one-element flag array shared
 * with RewardVideoLoader. The first event to arrive sets the flag. Only reward arrival, reward
 * verification, video completion and video error call saveBase64Image with the loader's image
 * data. Closing or skipping first sets the flag without saving, so any later reward event is
 * ignored.
 */
package com.talrivel.www;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoLoader loader;
    final boolean[] rewarded;

    RewardInteractionListener(RewardVideoLoader loader, boolean[] rewarded) {
        this.loader = loader;
        this.rewarded = rewarded;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        // Closing before any reward event marks the ad done without saving.
        if (!rewarded[0]) {
            rewarded[0] = true;
        }
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        if (!rewarded[0]) {
            rewarded[0] = true;
            loader.activity.saveBase64Image(loader.imageData);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        if (!rewarded[0]) {
            rewarded[0] = true;
            loader.activity.saveBase64Image(loader.imageData);
        }
    }

    @Override
    public void onSkippedVideo() {
        if (!rewarded[0]) {
            rewarded[0] = true;
        }
    }

    @Override
    public void onVideoComplete() {
        if (!rewarded[0]) {
            rewarded[0] = true;
            loader.activity.saveBase64Image(loader.imageData);
        }
    }

    @Override
    public void onVideoError() {
        if (!rewarded[0]) {
            rewarded[0] = true;
            loader.activity.saveBase64Image(loader.imageData);
        }
    }
}
