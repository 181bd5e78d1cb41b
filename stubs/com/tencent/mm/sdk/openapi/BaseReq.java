// Stand-in for the WeChat SDK (no registry serves this package): sign-in and sharing are not rebuilt;
// requests are handed to the WeChat app (package com.tencent.mm) as an Intent carrying their fields.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /**
     * Only the transaction is written, under its bare field name, while the SDK's bundle uses
     * prefixed keys and also records a command type.
     */
    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
