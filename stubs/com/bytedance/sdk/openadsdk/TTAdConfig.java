// Stand-in for the ad SDK (no registry serves it): not the real service, just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    /**
     * Settings are dropped here; TTAdSdk.start only checks that a config exists.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
