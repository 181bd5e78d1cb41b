// Stand-in for the ad SDK (no registry serves it): not the real service, just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /**
     * Only one scene exists here, while the SDK's enum names more.
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
