/*
 * Launch screen that sends the user either to the first-run consent page or straight to
 * MainActivity. It applies the saved orientation and reads the shared isFirstOpen flag. On first
 * run it loads the server's authority page into a WebView whose JsBridge, exposed as TalriVel,
 * later writes the flag and starts MainActivity; otherwise it forwards with startType "1" and
 * finishes itself.
 */
package com.talrivel.www;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivel.common.GlobarVar;

public class InitActivity extends Activity {

    private ConstraintLayout rootLayout;
    private X5WebView webView;
    Boolean isFirstOpen = true;//是否首次打开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        //读取屏幕方向设置
        if (getSharedPreferences("SCREEN_ORIENTATION", MODE_PRIVATE).getInt("SCREEN_ORIENTATION", 0) == 0) {
            // A stored orientation of 0 means portrait; any other value, as written by
            // JsBridge.setScreenType, means landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //获取首次打开状态信息
        SharedPreferences isFirstOpenStatus = getSharedPreferences("isFirstOpen", MODE_PRIVATE);
        isFirstOpen = isFirstOpenStatus.getBoolean("state", true);
        rootLayout = findViewById(R.id.root_layout);
        webView = findViewById(R.id.webView);
        webView.addJavascriptInterface(new JsBridge(this), "TalriVel");
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }
        });
        // Stored so JsBridge can finish this activity once the first-run flow completes.
        GlobarVar.initActivity = this;
        if (isFirstOpen) {
            webView.loadUrl(GlobarVar.serverUrl + "mobile/authority.html");
            rootLayout.setVisibility(View.INVISIBLE);
        } else {
            Intent intent = new Intent(InitActivity.this, MainActivity.class);
            intent.putExtra("startType", "1");
            startActivity(intent);
            finish();
        }
    }
}
