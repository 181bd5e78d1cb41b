/*
 * Receives the reward video load started by MainActivity.showRewardVideo and makes sure the held
 * image is still saved when no ad can be shown: a load error or a null cached ad saves at once. A
 * cached ad is shown, and a RewardInteractionListener with a fresh one-element flag then decides
 * whether to save. onRewardVideoAdLoad does nothing, so showing waits for the cached callback.
 */
package com.talrivel.www;

import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {
    final MainActivity activity;
    final String imageData;

    RewardVideoLoader(MainActivity activity, String imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("MainActivity", "Callback --> onError: " + code + ", " + message);
        this.activity.saveBase64Image(this.imageData);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

    }

    @Override
    public void onRewardVideoCached() {
        Log.e("MainActivity", "Callback --> onRewardVideoCached");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        if (ad != null) {
            final boolean[] rewarded = {false};
            // The interaction listener is attached right after the show call, and each shown ad
            // gets its own flag.
            ad.showRewardVideoAd(this.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes");
            ad.setRewardAdInteractionListener(new RewardInteractionListener(this, rewarded));
        } else {
            Toast.makeText(this.activity, "广告加载失败", Toast.LENGTH_SHORT).show();
            this.activity.saveBase64Image(this.imageData);
        }
    }
}
