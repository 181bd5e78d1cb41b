// Stand-in for the WeChat SDK (no registry serves this package): sign-in and sharing are not rebuilt;
// requests are handed to the WeChat app (package com.tencent.mm) as an Intent carrying their fields.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Only the request exists here, with no SendAuth.Resp to carry a code back as in the SDK.
 */
public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("scope", scope);
            bundle.putString("state", state);
        }
    }
}
