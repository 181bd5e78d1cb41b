// Stand-in for the WeChat SDK (no registry serves this package): sign-in and sharing are not rebuilt;
// requests are handed to the WeChat app (package com.tencent.mm) as an Intent carrying their fields.
package com.tencent.mm.sdk.openapi;

/**
 * Only three of the SDK interface's calls exist here.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
