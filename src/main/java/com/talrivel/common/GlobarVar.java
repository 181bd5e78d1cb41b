/*
 * Application subclass that holds app-wide static state, which activities and JsBridge read and
 * write directly. On each process start it initializes the ad SDK unless the first-open flag is
 * still true.
 */
package com.talrivel.common;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class GlobarVar extends Application {
    public static String serverUrl = "https://www.app-host.example:4437/";
    public static String resVer = "";
    public static WebView mainWebView;
    public static String lastCookie = "";
    public static String lastUrl="";
    public static IWXAPI wxApi;
    public static String channelId;
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static Activity currentActivity;
    public static Activity initActivity;
    public static GlobalHandler globalHandler;//全局handler
    public static int userType;
    /**
     * JsBridge.payComplete sets it to 1, and the close button of the standalone page resets it to
     * 0.
     */
    public static int payStatus=0;//1表示支付完成
    public static float scaleFactor;

    @Override
    public void onCreate() {
        super.onCreate();
        //非首次打开时直接初始化广告SDK
        Boolean isFirstOpen = getSharedPreferences("isFirstOpen", MODE_PRIVATE).getBoolean("state", true);
        // The flag defaults to true when absent; after JsBridge.initPermissions writes false,
        // every later launch initializes ads here.
        if (!isFirstOpen) {
            AdManager.init(this);
        }
    }
}
