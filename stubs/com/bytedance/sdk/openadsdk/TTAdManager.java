// Stand-in for the ad SDK (no registry serves it): not the real service, just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
