/*
 * Initializes the TTAdSdk ad SDK at most once per process. init builds a config that tells the SDK
 * location and phone-state access are denied and that there is no IMEI, passes it to TTAdSdk.init,
 * then calls TTAdSdk.start and only logs the asynchronous result. The static initialized flag is
 * the only state, and every caller shares it, so later calls from the Application and from the
 * JavaScript bridge do nothing.
 */
package com.talrivel.common;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class AdManager {
    private static boolean initialized;

    /**
     * The customController makes the SDK treat location and phone state as unavailable and receive
     * a null IMEI; the other builder values go to the SDK unchanged.
     */
    private static TTAdConfig createConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_AD_APP_ID")
                .appName("易制像素画")
                .allowShowNotify(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                })
                .build();
    }

    private static void startSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, createConfig(context));
            // Set as soon as init returns, before start reports success or failure, so a later
            // fail callback does not lead to another attempt.
            initialized = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("TTAdManagerHolder", "success: " + TTAdSdk.isSdkReady());
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
                }
            });
        }
    }

    public static void init(Context context) {
        startSdk(context);
    }
}
