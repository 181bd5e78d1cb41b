/*
 * Methods that pages in the app's WebViews call from JavaScript, registered under the names
 * TalriVel and FishingMap. They reach the app through the Context given at construction and
 * through GlobarVar statics such as currentActivity, initActivity, mainWebView and wxApi, so those
 * must be set before a page calls in. The calls cover version and client info, QQ and WeChat
 * login, first-run completion, permissions, toasts and dialogs, the clipboard, payment status, and
 * orientation and user-type preferences, which are kept in SharedPreferences.
 */
package com.talrivel.www;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.support.tools.PermissionHelper;

import com.talrivel.common.AdManager;
import com.talrivel.common.CommonUtils;
import com.talrivel.common.GlobarVar;
import com.talrivel.www.qq.QqLoginListener;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;

public class JsBridge {
    /**
     * Used for toasts, dialogs and starting activities; LoginByQQ also casts it to Activity.
     */
    Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Returns the versionName of this package, or an empty string if the package lookup fails.
     */
    @JavascriptInterface
    public String getVer() {
        try {
            PackageManager pm = context.getPackageManager();
            String pkName = context.getPackageName();
            return pm.getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionInfo", "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void LoginByQQ() {
        // Either QQ package counts as installed; login is started from context, which must
        // therefore be an Activity, and any exception becomes a toast.
        if (CommonUtils.isAppInstalled(context, "com.tencent.qqlite") || CommonUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            try {
                Tencent qqAuth = Tencent.createInstance(GlobarVar.qqAppId, GlobarVar.currentActivity);
                qqAuth.login((Activity) context, "all", new QqLoginListener());
            } catch (Exception ex) {
                Toast.makeText(context, "QQ唤起失败-" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void wxLogin() {
        // GlobarVar.wxApi must have been created before a page calls this.
        if (!GlobarVar.wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端,无法使用微信登录", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "makeamap_wx_login";
        GlobarVar.wxApi.sendReq(req);
    }

    /**
     * Has no JavascriptInterface annotation, so pages reach it only through initPermissions2. On
     * API 23 and later, if either storage permission is missing, it first shows an explanation
     * dialog and requests both permissions with request code 101 only after the user confirms.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            final boolean isGranted = PermissionHelper.hasPermission(GlobarVar.currentActivity, permissions[0]) && PermissionHelper.hasPermission(GlobarVar.currentActivity, permissions[1]);
            if (!isGranted) {
                new AlertDialog.Builder(GlobarVar.currentActivity).setTitle("文件访问权限申请说明").setMessage("绘图编辑过程中保存、输出、素材导入时均需要使用Android文件访问权限，为保证功能的正常使用请您允许此次权限申请。").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.requestPermissions(GlobarVar.currentActivity, 101, permissions);
                    }
                }).setNegativeButton("拒绝", null).create().show();
            }
        }
    }

    @JavascriptInterface
    public void initPermissions() {
        // Completes the first run: starts ads, writes isFirstOpen=false with a synchronous commit
        // so GlobarVar and InitActivity see it on the next launch, then after 1.5 seconds opens
        // MainActivity with startType "0" and finishes InitActivity.
        AdManager.init(context);
        Toast.makeText(context, "初始化中..请稍等", Toast.LENGTH_SHORT).show();
        context.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE).edit().putBoolean("state", false).commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("startType", "0");
                context.startActivity(intent);
                GlobarVar.initActivity.finish();
            }
        }, 1500);
    }

    @JavascriptInterface
    public void initPermissions2() {
        requestStoragePermission();
        try {
            // Turns on hardware acceleration for the window of currentActivity; any exception, for
            // example when currentActivity is null, is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                GlobarVar.currentActivity.getWindow().setFlags(flag, flag);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void showToast(String msg, int len) {
        // A len of 0 gives a short toast; any other value gives a long one.
        if (len == 0) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        else Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String getClientType() {
        return "android";
    }

    @JavascriptInterface
    public String getResVer() {
        return GlobarVar.resVer;
    }

    //获取屏幕方向设置
    @JavascriptInterface
    public int getScreenType() {
        // Reads the same preference that InitActivity and setScreenType use; 0 means portrait.
        SharedPreferences preferences = GlobarVar.currentActivity.getSharedPreferences("SCREEN_ORIENTATION", Context.MODE_PRIVATE);
        return preferences.getInt("SCREEN_ORIENTATION", 0);
    }

    @JavascriptInterface
    public void pageClose() {
        // Finishes both the launch activity and the current activity, so both statics must be set.
        GlobarVar.initActivity.finish();
        GlobarVar.currentActivity.finish();
    }

    @JavascriptInterface
    public void showMsgDialog(String msg) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.close)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * On confirm, script runs as JavaScript in the main WebView on the UI thread, not in the page
     * that opened the dialog; a null or empty button label falls back to 确认.
     */
    @JavascriptInterface
    public void showChooseDialog(String msg, final String script, String btnTxt) {
        if (btnTxt == null || btnTxt.isEmpty()) btnTxt = "确认";
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.close)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlobarVar.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobarVar.mainWebView.loadUrl("javascript:" + script);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    /**
     * Returns 1 on success and 0 on any failure, so the page can tell the two apart.
     */
    @JavascriptInterface
    public int copyInfo(String value) {
        try {
            ClipboardManager cm = (ClipboardManager) GlobarVar.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", value);
            cm.setPrimaryClip(clipData);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @JavascriptInterface
    public void payComplete() {
        GlobarVar.payStatus = 1;
    }

    @JavascriptInterface
    public void setScreenType(int screenType) {
        // Persists the choice with commit before applying it, so a later launch uses the same
        // orientation; 0 means portrait and anything else means landscape.
        GlobarVar.currentActivity.getSharedPreferences("SCREEN_ORIENTATION", Context.MODE_PRIVATE).edit().putInt("SCREEN_ORIENTATION", screenType).commit();
        if (screenType == 0) {
            GlobarVar.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            GlobarVar.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @JavascriptInterface
    public void setUserType(int type) {
        // Kept both in preferences and in GlobarVar.userType.
        GlobarVar.currentActivity.getSharedPreferences("USER_TYPE", Context.MODE_PRIVATE).edit().putInt("USER_TYPE", type).commit();
        GlobarVar.userType = type;
    }
}
