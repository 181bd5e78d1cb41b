// Stand-in for the WeChat SDK (no registry serves this package): sign-in and sharing are not rebuilt;
// requests are handed to the WeChat app (package com.tencent.mm) as an Intent carrying their fields.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            bundle.putByteArray("thumbData", message.thumbData);
            // Carries webpage shares only, while the SDK's bundle serializes any kind of media
            // object.
            bundle.putString("webpageUrl", message.mediaObject.webpageUrl);
        }
    }
}
