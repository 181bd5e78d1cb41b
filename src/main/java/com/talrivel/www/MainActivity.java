/*
 * Hosts the app's main web view and ties it to native features. onCreate reads the saved
 * orientation and user type, may request a splash ad, registers with GlobalHandler and then builds
 * the web view, whose client sends special links to the dialer, other apps, a standalone page or
 * the same view. Page requests reach native code through the JsBridge and through the chrome
 * client, which passes file-input requests back here; picked media, chooser results and QQ login
 * results come back through onActivityResult. Background work posts messages (what 401 or 501) to
 * GlobalHandler, and onMessage finishes that work on this activity. Long-pressing an inline base64
 * image offers to save it, after a reward video for users of type 0.
 */
package com.talrivel.www;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.tools.FileChooserHelper;
import app.support.tools.ImageEngineProvider;
import app.support.tools.PermissionHelper;
import app.support.tools.UpdateNotice;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrivel.common.CommonUtils;
import com.talrivel.common.GlobalHandler;
import com.talrivel.common.GlobarVar;
import com.talrivel.www.qq.QqLoginListener;
import com.talrivel.www.wxapi.WeChatShareManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements
        FileChooserChromeClient.FileChooserListener, GlobalHandler.MessageListener,
        SensorEventListener {
    private final String logTag = "MainActivity";

    private X5WebView webView; //页面View
    private ValueCallback<Uri> uploadCallback; //文件选择回调
    /**
     * Pending multi-file callback set by onShowFileChooser; every path here that answers it also
     * resets it to null, so the next file request starts clean.
     */
    public ValueCallback<Uri[]> uploadCallbackArray; //文件选择回调（多文件）
    private Intent chooserIntent;
    private JsBridge jsBridge;
    private MainActivity activity;
    private WeChatShareManager shareHelper;
    private QqLoginListener qqAuthHelper;
    private TTAdNative adNative;
    private ConstraintLayout splashContainer;
    /**
     * 0 means portrait and any other value landscape; read from the SCREEN_ORIENTATION preferences
     * in onCreate and mapped again for the reward video's orientation.
     */
    private int screenOrientation;
    private String shareImageUrl = "";
    private String lastUrl = "";
    private String lastTitle = "";
    private String lastContent = "";
    private Bitmap pendingBitmap = null;
    //消息处理
    private GlobalHandler messageHandler;
    private int counter = 0;
    /**
     * Set by onReceivedError and consumed by the next onPageFinished, which swaps in the bundled
     * error page.
     */
    private boolean pageLoadFailed = false;
    private AdSlot splashSlot = null;
    /**
     * True only when the launching intent carries startType "0"; when false, finishSplash also
     * registers WeChat and releases the ad objects.
     */
    Boolean showSplash = true;
    /**
     * Time of the last back press that opened confirmExit's two-press window; 0 until the first
     * press.
     */
    private long lastBackPressTime = 0;
    /**
     * Lets the location permission result start page location only once per activity.
     */
    boolean locationPending = true;

    /*
     * 显示激励视频
     */
    private void showRewardVideo(String base64ImageData) {
        // Stored orientation 0 (portrait) becomes 1 and any other value becomes 2 for
        // setOrientation.
        int orientation = (screenOrientation == 0) ? 1 : 2;
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        // The full display size in pixels is used as the accepted express view size.
        int adWidth = outSize.x;
        int adHeight = outSize.y;
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setUserID("YOUR_USER_ID")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        // RewardVideoLoader keeps the base64 data so that every ad outcome can still save the
        // image; a load error saves it at once.
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoader(this, base64ImageData));
    }

    /*
     * 检查版本，如果应用已升级，显示更新提示
     */
    private void checkAppVersion() {
        // The last seen version code is stored under a key of the same name, with -1 meaning
        // unknown.
        final SharedPreferences sp = this.getSharedPreferences("curAppVer", Context.MODE_PRIVATE);
        try {
            //获取当前版本号
            int currentVerInt = CommonUtils.getVersionCode(this);
            int appVersionCode = sp.getInt("curAppVer", -1);
            // -1 means first run or an earlier failure, so no notice is shown. Example: stored 5
            // and current 6 shows the notice; stored 6 and current 6 does not.
            if (appVersionCode != -1) {
                if (appVersionCode < currentVerInt) {
                    //显示版本更新提示
                    UpdateNotice.show(this);
                }
            }
            // The current code is stored after the comparison, so the notice appears once per
            // upgrade.
            sp.edit().putInt("curAppVer", currentVerInt).commit();
        } catch (Exception e) {
            // On any failure the stored code becomes -1, so the next run shows no notice instead
            // of comparing against an old value.
            sp.edit().putInt("curAppVer", -1).commit();
        }
    }

    /*
     * 结束欢迎界面
     */
    private void finishSplash() {
        // Reached from the timer task, the ad close callback and the ad failure paths; it only
        // hides the container and does not remove the ad view.
        this.splashContainer.setVisibility(View.INVISIBLE);
        // Only on a non-splash start does it register WeChat again, create the share helper and
        // drop the ad objects so they can be collected.
        if (!showSplash) {
            registerWeChat();//注册微信
            //处理分享
            shareHelper = WeChatShareManager.getInstance(activity);
            splashSlot = null;
            adNative = null;
            System.gc();
        }
    }

    /*
     * 分享到微信
     */
    private void shareToWeChat(String url) {
        if (url == "")
            return;
        try {
            Uri uri = Uri.parse(url);
            // The share link carries its fields as query parameters. Example: title=A&type=0 gives
            // title A and share_type 0. A missing or non-numeric type makes parseInt throw, and
            // the catch below drops the share.
            String title = uri.getQueryParameter("title");
            String content = uri.getQueryParameter("description");
            String share_url = uri.getQueryParameter("url");
            String imageUrl = uri.getQueryParameter("image_url");
            int type = Integer.parseInt(uri.getQueryParameter("type"));
            final HashMap<String, Object> params = new HashMap<>();
            params.put("title", title);
            params.put("content", content);
            params.put("url_wx", share_url);
            // img_url comes from the shareImageUrl field; the image_url parameter is used only for
            // the bitmap download below.
            params.put("img_url", shareImageUrl);
            params.put("share_type", type);
            // The bitmap is fetched on a new thread, and the finished map goes back through
            // messageHandler with what 401, so onMessage builds and sends the share.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Bitmap bitmap = CommonUtils.downloadBitmap(imageUrl);
                        params.put("pic", bitmap);
                        Message msg = new Message();
                        msg.what = 401;
                        msg.obj = params;
                        messageHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 重置字体尺寸
     */
    private void resetFontScale() {
        // Forces font scale 1 so the system font size setting does not change the layout;
        // scaledDensity is recomputed to match. Example: density 3.0 gives scaledDensity 3.0.
        Configuration configuration = this.getResources().getConfiguration();
        configuration.fontScale = 1f;
        //0.85 小, 1 标准大小, 1.15 大
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // The change is applied to the base context's resources.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /*
     * 初始化webview
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        // The launching intent decides the first page, near the end of this method.
        Intent intent = getIntent();
        this.webView = findViewById(R.id.webViewMain);
        this.webView.setDrawingCacheEnabled(true);
        // Published through GlobarVar so that other code can reach the view; onCreate assigns it
        // again after this method returns.
        GlobarVar.mainWebView = this.webView;
        //插入jsbridge
        this.webView.addJavascriptInterface(jsBridge, "TalriVel");
        //设置chromeclient
        this.webView.setWebChromeClient(new FileChooserChromeClient(this));
        //设置webview,浏览器
        this.webView.setWebViewClient(new WebViewClient() {
            /*
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("onPageFinished", url);
                //记录上一个地址
                GlobarVar.lastUrl = url;
                //加载失败时显示错误页面
                if (pageLoadFailed) {
                    pageLoadFailed = false;
                    webView.loadUrl("file:///android_asset/www/404.html");
                    Toast.makeText(GlobarVar.currentActivity, "页面加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            /*
             * 页面加载失败
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the failure; the error page is loaded later in onPageFinished.
                pageLoadFailed = true;
            }

            /*
             * https认证
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            /*
             * 拦截请求
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both intercept overrides only log and return the default response.
                Log.i("onPageFinished", url);
                return super.shouldInterceptRequest(view, url);
            }

            /*
             * 为Lollipop添加的，用于拦截资源请求
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.i("onPageFinished", request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }

            /*
             * 重定向Url加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order and the first match wins. Returning true means this code
                // handled the URL; false lets the web view load it. Because contains is used,
                // "weixinshare" anywhere in the URL, even in a query, selects sharing.
                Log.i("refreshurl-load", "page:" + url);
                //使用shouldOverrideUrlLoading重定向,处理各种请求
                if (url.contains("weixinshare")) {
                    if (CommonUtils.isAppInstalled(activity, "com.tencent.mm")) {
                        try {
                            // The link is URL-decoded before its query parameters are read.
                            shareToWeChat(URLDecoder.decode(url, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "打开微信分享失败", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else {
                        // With WeChat missing, control falls to the final return false, so the
                        // view loads the share link as an ordinary page.
                        Toast.makeText(activity, "请先安装微信", Toast.LENGTH_LONG).show();
                    }
                } else if (url.startsWith("tel:")) {
                    //判断是否为电话请求拨号，如果是直接启动系统拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("https://uri.amap.com/navigation") || url.startsWith("amapuri:")) {
                    //高德地图
                    if (CommonUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
                        // The intent has no action and resolves only through its data URI.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装高德地图", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    //支付宝
                    if (CommonUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("https://m.bilibili.com/video")) {
                    Uri webpage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                    return true;
                } else if (url.contains("wx.tenpay.com")) {
                    //微信H5支付
                    String version = Build.VERSION.RELEASE;
                    // On release strings 4.4.3 and 4.4.4, the payment URL is reached through an
                    // inline script redirect loaded with a base URL. This branch does not return,
                    // so it reaches the final return false.
                    if ("4.4.3".equals(version) || "4.4.4".equals(version)) {
                        String htmlString = "<script>window.location.href=\"" + url + "\";</script>";
                        view.loadDataWithBaseURL("https://www.site-one.example", htmlString, "text/html", "utf-8", null);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://www.site-one.example");
                        // Other releases load the payment URL in place with a Referer header and
                        // consume it.
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //微信支付
                    if (CommonUtils.isAppInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装微信", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("/mobile/mrankmap.html")||url.contains("/rankmap.aspx") || url.contains("open_other_page=1")) {
                    //在独立页面中打开
                    try {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, StandAlonePageActivity.class);
                        //传入URL
                        intent.putExtra("URL", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.activity, "打开第三方页面失败", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("changyan") || url.contains("mrankmap.html")) {
                    //在当前webview中打开并记录cookie
                    CookieManager cm = CookieManager.getInstance();
                    String cookie = cm.getCookie(url);
                    if (cookie != null) {
                        GlobarVar.lastCookie = cookie;
                    }
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    //在当前浏览器打开
                    Log.i("loginMgmt", "1");
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://www.site-two.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                //默认
                Log.i("loginMgmt", "2");
                // Other schemes fall back to the web view's own handling.
                return false;
            }
        });
        // A VIEW intent with an http(s) data URI opens that page directly; any other launch loads
        // the home page under GlobarVar.serverUrl.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && isWebUri(intent.getData())) {
            //scheme类型跳转
            final String url = intent.getData().toString();
            Log.i("intenturl-load", "page:" + url);
            webView.loadUrl(url);
        } else {
            //默认首页
            GlobarVar.lastUrl = GlobarVar.serverUrl + "mobile/mmain.html";
            // Posted so that the home page load runs later on the UI thread, after the current
            // setup.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(GlobarVar.lastUrl);
                }
            });
        }
        //长按图片下载
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false for phone, email, geo and plain link hits lets the default
                // long-press handling run; true consumes the press.
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return true;
                int type = result.getType();
                if (type == WebView.HitTestResult.PHONE_TYPE)
                    return false; // 电话类型
                else if (type == WebView.HitTestResult.EMAIL_TYPE)
                    return false; // 邮件类型
                else if (type == WebView.HitTestResult.GEO_TYPE)
                    return false; // 地图类型
                else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE)
                    return false; // 超链接
                else if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // Only inline base64 JPEG or PNG data URIs offer a save. The prefix is
                    // stripped to leave raw base64, so data:image/png;base64,XYZ becomes XYZ.
                    // Images given by ordinary URLs consume the press with no dialog.
                    String url = result.getExtra();
                    if (url.contains("data:image/jpeg;base64")) {
                        String imageData = url.replace("data:image/jpeg;base64,", "");
                        showSaveImageDialog(imageData);
                    } else if (url.contains("data:image/png;base64")) {
                        String imageData = url.replace("data:image/png;base64,", "");
                        showSaveImageDialog(imageData);
                    }
                    return true;
                } else
                    return false;
            }
        });
    }

    /*
     * 判断是否为http/https地址
     */
    private boolean isWebUri(Uri uri) {
        // A URI with no scheme gives null, which both equalsIgnoreCase calls reject.
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /*
     * 请求存储权限
     */
    private void requestStoragePermissions() {
        //请求存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 101 is handled in onRequestPermissionsResult, which also cancels any
            // pending file request. Below API 23 nothing is requested.
            String[] permissions = new String[3];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[2] = Manifest.permission.CAMERA;
            PermissionHelper.requestPermissions(this, 101, permissions);
        }
    }

    /**
     * Answers the pending web file request with null so the page's input is released. Only one
     * callback is answered, with the single-Uri one checked first, and that field is cleared.
     */
    private void cancelFileChooser() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }

    /*
     * 保存Base64文件
     */
    final void saveBase64Image(String base64Data) {
        // The file name is the current milliseconds plus .jpg; a second save in the same
        // millisecond is refused by the exists check in saveBitmapToGallery.
        String savePath = System.currentTimeMillis() + ".jpg";
        byte[] outData = Base64.decode(base64Data, Base64.DEFAULT);
        // decodeByteArray gives null when the bytes are not an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(outData, 0, outData.length);
        saveBitmapToGallery(bitmap, savePath);
    }

    /*
     * 显示确定是否下载对话框
     */
    private void showSaveImageDialog(final String base64Data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // User type 0, also the default when none is stored, must watch a reward video before
        // saving; any other type saves directly. The cancel buttons do nothing beyond closing the
        // dialog.
        if (GlobarVar.userType == 0) {
            builder.setCancelable(true)
                    .setTitle("选中图片")
                    .setMessage("是否观看广告并下载图片?")
                    .setPositiveButton("观看并下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showRewardVideo(base64Data);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        } else {
            builder.setCancelable(true)
                    .setTitle("选中图片")
                    .setMessage("是否下载图片?")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveBase64Image(base64Data);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * 接收GlobalHandler消息
     */
    @Override
    public void onMessage(Message msg) {
        // 501 carries a QQ login code as a String, which is passed to the server's login redirect
        // page in the web view. 401 carries the parameter map built by shareToWeChat.
        if (msg.what == 501) {
            //QQ登录
            String code = (String) msg.obj;
            Log.i("Handle_QQ_LOGIN", "code received");
            webView.loadUrl(GlobarVar.serverUrl + "login_redirect.html?&state=qq_android_login&code=" + code);
            Log.i("MainActivity", GlobarVar.serverUrl + "login_redirect.html?&state=qq_android_login");
        } else if (msg.what == 401) {
            //微信分享
            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
            // Created lazily because finishSplash only sets it on non-splash starts.
            if (this.shareHelper == null) {
                this.shareHelper = WeChatShareManager.getInstance(activity);
            }
            WeChatShareManager.ShareContentWebpage impl = this.shareHelper.getShareContentWebpage(
                    (String) params.get("title"),
                    (String) params.get("content"),
                    (String) params.get("url_wx"),
                    (Bitmap) params.get("pic"));
            // share_type is the integer parsed from the link's type parameter.
            this.shareHelper.shareByWeChat(impl, (Integer) params.get("share_type"));
        }
    }

    /**
     * 打开接收图片选项
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before the picker opens. Only the first accept type chooses
        // between the image, video and general pickers. Returning true tells the web view that the
        // answer comes later through the callback.
        this.uploadCallbackArray = valueCallback;
        this.showImageSelectOptions(fileChooserParams.getAcceptTypes()[0]);
        return true;
    }

    /**
     * 相机，相册返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 is the general chooser, 188 the picture selector and 11101 the QQ login; any
        // other code only reaches the RESULT_OK check at the end.
        if (requestCode != 3) {//文件选择器请求码为3
            if (requestCode != 188) {
                //QQ登录回调
                switch (requestCode) {
                    case 11101:
                        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthHelper);
                        break;
                }
            } else {
                //图片选择器处理
                final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                Uri[] results = new Uri[selectList.size()];
                int index = 0;
                for (LocalMedia media : selectList) {
                    Log.i("MainActivity", "++++++++++++++++++++++++++++++++");
                    Log.i("MainActivity", "是否压缩:" + media.isCompressed());
                    Log.i("MainActivity", "压缩:" + media.getCompressPath());
                    Log.i("MainActivity", "原图:" + media.getPath());
                    Log.i("MainActivity", "是否裁剪:" + media.isCut());
                    Log.i("MainActivity", "裁剪:" + media.getCutPath());
                    Log.i("MainActivity", "是否开启原图:" + media.isOriginal());
                    Log.i("MainActivity", "原图路径:" + media.getOriginalPath());
                    Log.i("MainActivity", "Android Q 特有Path:" + media.getAndroidQToPath());
                    Log.i("MainActivity", "ChooseModel:" + media.getChooseModel());
                    Log.i("MainActivity", "++++++++++++++++++++++++++++++++");
                    if (media.isCompressed()) {
                        final Uri uri = Uri.fromFile(new File(media.getCompressPath()));
                        results[index] = uri;
                        Log.i("MainActivity", "uri-路径:" + uri.getPath());
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && media.getAndroidQToPath() != null) {
                            final Uri uri = Uri.fromFile(new File(media.getAndroidQToPath()));
                            results[index] = uri;
                            Log.i("MainActivity", "uri-路径:" + uri.getPath());
                        } else {
                            final Uri uri = Uri.fromFile(new File(media.getPath()));
                            results[index] = uri;
                            Log.i("MainActivity", "uri-路径:" + uri.getPath());
                        }
                    }
                    ++index;
                }
                // Below Lollipop the single-Uri callback gets null; otherwise the array callback
                // gets every selected Uri.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Toast.makeText(this, "Android版本太低，无法使用该功能", Toast.LENGTH_SHORT).show();
                    this.uploadCallback.onReceiveValue(null);
                } else {
                    this.uploadCallbackArray.onReceiveValue(results);
                    this.uploadCallbackArray = null;
                }
            }
        } else {
            //文件选择器处理
            if (resultCode == RESULT_CANCELED) {
                if (this.uploadCallback != null)
                    this.uploadCallback.onReceiveValue(null);
                if (this.uploadCallbackArray != null)
                    this.uploadCallbackArray.onReceiveValue(null);
            } else if (this.uploadCallbackArray != null) {
                this.uploadCallbackArray.onReceiveValue(data == null || data.getData() == null ? null : new Uri[]{data.getData()});
            }
            // Cleared on every code-3 path so a later chooser starts fresh.
            this.uploadCallbackArray = null;
        }
        //QQ授权结果
        if (resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, qqAuthHelper);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏颜色
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.statesBackground));
        //状态栏浅色模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);
        //屏幕方向
        SharedPreferences orientationPreferences = this.getSharedPreferences("SCREEN_ORIENTATION", Context.MODE_PRIVATE);
        // Defaults to 0, portrait, when nothing has been stored.
        this.screenOrientation = orientationPreferences.getInt("SCREEN_ORIENTATION", 0);
        if (screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Set early because the hardware acceleration step and the page-failure toast use
        // GlobarVar.currentActivity.
        GlobarVar.currentActivity = this;
        this.activity = this;
        this.splashContainer = this.findViewById(R.id.splash_container);
        // Must exist before initWebView attaches it to the page.
        jsBridge = new JsBridge(this);
        // A missing startType extra gives null, so the start counts as non-splash.
        if ("0".equals(getIntent().getStringExtra("startType"))) {
            showSplash = true;
        } else {
            showSplash = false;
        }
        // Hardware acceleration is requested only on a splash start, and failures are ignored.
        if (showSplash)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    //开启窗口硬件加速
                    GlobarVar.currentActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            } catch (Exception e) {
            }
        // Each call to registerWeChat registers another broadcast receiver; finishSplash may call
        // it again on non-splash starts.
        registerWeChat();//注册微信
        // Timer tasks run off the UI thread, so this hops back through runOnUiThread before
        // finishSplash touches views; every splash ending path schedules this same task.
        final TimerTask homeTimerTask = new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.finishSplash();
                    }
                });
            }
        };
        //获取用户类型
        SharedPreferences preferences = this.getSharedPreferences("USER_TYPE", Context.MODE_PRIVATE);
        // Defaults to 0 when never stored, so new installs get the splash ad.
        GlobarVar.userType = preferences.getInt("USER_TYPE", 0);
        //开屏广告
        if (GlobarVar.userType == 0) {
            Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            defaultDisplay.getSize(outSize);
            int adWidth = outSize.x;
            int adHeight = outSize.y;
            WindowManager wm = (WindowManager) this.getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The express size is given in dp by dividing pixels by density. Example: 1080x2340 px
            // at density 3.0 gives 360x780; the image size stays in pixels.
            float density = dm.density;
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_CODE_ID")
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setExpressViewAcceptedSize(adWidth / density, adHeight / density)
                    .setAdLoadType(TTAdLoadType.PRELOAD)//预加载
                    .build();
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                @Override
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    Log.d(logTag, "开屏广告请求失败" + csjAdError.getMsg());
                    new Timer().schedule(homeTimerTask, 2000);
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    Log.d(logTag, "开屏广告请求失败" + csjAdError.getMsg());
                    new Timer().schedule(homeTimerTask, 2000);
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                    // On success the ad view replaces the container's children and closing the ad
                    // ends the splash. A null ad or view, a missing container or a finishing
                    // activity ends the splash at once, as does any exception.
                    try {
                        Log.d(logTag, "开屏广告请求成功");
                        if (csjSplashAd == null) {
                            finishSplash();
                            return;
                        }
                        //获取SplashView
                        View view = csjSplashAd.getSplashView();
                        //把SplashView 添加到ViewGroup中
                        if (view == null || splashContainer == null || isFinishing()) {
                            finishSplash();
                        } else {
                            splashContainer.removeAllViews();
                            splashContainer.addView(view);
                        }

                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                finishSplash();

                            }

                        });
                        // Only interaction type 4 gets a download listener, which only logs;
                        // hasShow limits the downloading log to the first progress callback.
                        int interactionType = csjSplashAd.getInteractionType();
                        if (interactionType == 4) {
                            csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
                                boolean hasShow = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!hasShow) {
                                        Log.d(logTag, "开屏广告下载中");
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d(logTag, "开屏广告下载暂停");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.d(logTag, "开屏广告下载失败");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Log.d(logTag, "开屏广告下载完成");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.d(logTag, "开屏广告安装完成");
                                }
                            });
                        }
                    } catch (Exception e) {
                        finishSplash();
                    }

                }
            }, 3600);
        } else {
            // Users of nonzero type skip the ad, and the container is hidden after 1000 ms.
            new Timer().schedule(homeTimerTask, 1000);
        }
        //注册消息
        messageHandler = GlobalHandler.getInstance();
        messageHandler.setListener(this);
        GlobarVar.globalHandler = messageHandler;
        //重置字体尺寸
        try {
            // A failure to reset the font size is ignored.
            resetFontScale();
        } catch (Exception e) {
        }
        // The version check runs only on non-splash starts.
        if (!showSplash)
            //版本检查
            checkAppVersion();
        //初始化Webview
        initWebView();
        GlobarVar.mainWebView = webView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are allowed for the main view from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        //QQ授权处理
        qqAuthHelper = new QqLoginListener();
    }

    /*
     * activity keydown事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The query string is cut off first, so a parameter such as ?from=index.html does not
        // match. Example: .../login.html?x=1 becomes .../login.html and goes to confirmExit.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.getUrl() != null) {
            String url = webView.getUrl();
            if (url.contains("?"))
                url = url.substring(0, url.indexOf("?"));
            if (url.contains("index.html")
                    || url.contains("login.html")) {
                //在首页退出程序
                confirmExit();
                // super is not called here; confirmExit decides whether the app finishes.
                return false;
            } else if (url.contains("map.baidu.com")) {
                // On map pages, back steps two history entries at once.
                webView.goBackOrForward(-2);
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        // Reached for other keys and when there is no history to go back to.
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 新的意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("intenturl-load", "page:1");
        // The same http(s) check as in initWebView, so a running activity loads new links in
        // place; other intents are ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && isWebUri(intent.getData())) {
            final String url = intent.getData().toString();
            Log.i("intenturl-load", "page:" + url);
            webView.loadUrl(url);
        }
    }

    /*
     * 权限处理
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Results for 101 go to PermissionHelper, and then the pending file request is
            // answered with null, so the page must ask again after access is granted.
            case 101://存储权限

                Log.i(logTag, "onRequestPermissionsResult");
                PermissionHelper.onRequestPermissionsResult(this, permissions, grantResults);
                cancelFileChooser();
                break;
            case 102://位置权限
                // For 102, the page's location start runs 2000 ms later through a script, and
                // locationPending stops later results from repeating it.
                if (locationPending) {
                    //打开定位
                    GlobarVar.mainWebView.loadUrl("javascript:setTimeout(function(){FishingMap.startLoc()},2000)");
                    locationPending = false;
                }
                break;
            default:
                Log.i(logTag, "onRequestPermissionsResult2");
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /*
     * 传感器监听
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /*
     * 再按一次退出应用程序
     */
    public void confirmExit() {
        // A second call within 2000 ms finishes and exits the process. Example: presses at 0 and
        // 1500 ms exit; presses at 0 and 2500 ms show the hint again and restart the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(),
                    "再按一次退出" + getString(R.string.app_name),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
            System.exit(0);
        }
    }

    public void registerWeChat() {
        // The API object is stored in GlobarVar and registered, and the receiver below registers
        // again whenever the matching broadcast arrives.
        GlobarVar.wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        GlobarVar.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //监听微信启动广播进行注册到微信
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GlobarVar.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public boolean saveBitmapToGallery(Bitmap bmp, String fileName) {
        try {
            //保存到外部存储
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(path, fileName);
            if (!path.exists()) {
                path.mkdir();
            }
            // An existing file is never overwritten: a toast is shown and false is returned.
            if (file.exists())
            {
                Toast.makeText(this, "该图片已存在!", Toast.LENGTH_SHORT).show();
                return false;
            }
            FileOutputStream stream = new FileOutputStream(file);

            // Written as JPEG at quality 100 whatever the source format was.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            Uri uri = Uri.fromFile(file);
            // The scanner broadcast makes the gallery list the new file.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            this.sendBroadcast(scannerIntent);//插入图库

            // The external storage root in the shown path is replaced by a label.
            Toast.makeText(this, "图片已下载,可在相册中查看,图片存储在：" +
                    path.getAbsolutePath().replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android根目录") +
                    " 文件夹下", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /*
     * 打开文件选择器
     */
    public void showImageSelectOptions(String mimeType) {
        Log.i("showImageSelectOptions", "" + mimeType);
        if (mimeType.contains("image")) {
            //打开图片选择器
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(ImageEngineProvider.create())
                    .h(true)
                    .g(false)
                    .setPictureStyle(FileChooserHelper.getPictureStyle(getApplicationContext()))
                    .maxSelectNum(10)
                    .m(1)
                    .c(4)
                    .f(false)
                    .u(-1)
                    .e(true)
                    .cameraFileName(System.currentTimeMillis() + ".jpg")
                    .s(2)
                    .o(true)
                    .d(true)
                    .i(true)
                    .a(true)
                    .v(true)
                    .n(100)
                    .forResult(188);//启动相册
        } else if (mimeType.contains("video")) {
            //打开视频选择器
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(ImageEngineProvider.create())
                    .h(true)
                    .g(false)
                    .p(true)
                    .cameraFileName(System.currentTimeMillis() + ".mp4")
                    .maxVideoSelectNum(1)
                    .w(16)
                    .x(1)
                    .q(15)
                    .y(1)
                    .d(true)
                    .a(true)
                    .v(true)
                    .n(10000)
                    .forResult(188);//启动相册
        } else {

            // The general chooser needs read access. Without it the pending callback is answered
            // with null before the request, so the page gets an empty result and must retry.
            if (!PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                cancelFileChooser();
                requestStoragePermissions();
                return;
            }
            try {
                chooserIntent = FileChooserHelper.createChooserIntent();
                // Request code 3 is matched in onActivityResult.
                startActivityForResult(chooserIntent, 3);
            } catch (Exception e) {
                // A launch failure is reported as missing file manager access and releases the
                // pending request.
                e.printStackTrace();
                Toast.makeText(this, "请去\"设置\"中开启本应用的文件管理器访问权限", Toast.LENGTH_SHORT).show();
                cancelFileChooser();
            }
        }

    }
}
