/*
 * Standalone screen that shows one page, passed as the URL extra, in a WebView that exposes
 * JsBridge as FishingMap. onCreate stores that URL as both the current and the root URL, binds the
 * back and close buttons, and loads it. The WebViewClient then routes every navigation: app
 * schemes for payment and video apps go to external apps, a return to the app index refreshes the
 * shared main WebView and closes this screen, payment pages get a Referer, and plain web links
 * stay inside only for the server host or the root page's host.
 */
package com.talrivel.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivel.common.CommonUtils;
import com.talrivel.common.GlobarVar;

import java.util.HashMap;
import java.util.Map;

public class StandAlonePageActivity extends Activity implements View.OnClickListener {
    private X5WebView webView = null;
    private TextView titleView = null;
    private Dialog dialog = null;
    /**
     * Updated to the WebView's URL each time a page reaches 100% progress.
     */
    private String url = "";
    /**
     * The entry page; pressing back stops here instead of walking further back through history.
     */
    private String rootUrl = "";
    private String extraTitle = "";
    /**
     * Same object as this, kept for use inside the anonymous listeners.
     */
    private StandAlonePageActivity activity;

    /**
     * 绑定视图操作事件
     */
    private void bindViews() {
        titleView = findViewById(R.id.titleText);
        ImageView btnBack = findViewById(R.id.back);
        ImageView btnClose = findViewById(R.id.cancleDialog);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears a completed payment flag, so the next page starts from 0.
                if(GlobarVar.payStatus==1){
                    GlobarVar.payStatus=0;
                }
                activity.finish();
            }
        });

    }

    //初始化webview
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        webView = findViewById(R.id.jsWebview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, mixed http and https content is allowed in compatibility mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new JsBridge(this), "FishingMap");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    StandAlonePageActivity.this.url = webView.getUrl();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages whose URL contains this ranking path get their first image stretched and a
                // smaller initial scale.
                if (url.contains("s/ranking/info/map")) {
                    scaleImages();
                }
            }

            // Every branch returns true, so the WebView never loads a URL by itself; each accepted
            // URL is loaded explicitly with view.loadUrl or handed to an external app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("alipays://platformapi")) {
                    if (CommonUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("mobile/index.html")) {
                    if(view.getUrl().contains("mobile/maps.html")||view.getUrl().contains("mobile/login.html")||view.getUrl().contains("mobile/signup.html")){
                        GlobarVar.mainWebView.reload();
                    }else{
                        GlobarVar.mainWebView.loadUrl("javascript:loadData()");
                        GlobarVar.mainWebView.loadUrl("javascript:plugins.anno_draw.refresh()");
                        GlobarVar.mainWebView.loadUrl("javascript:plugins.anno_ctrl.refresh()");
                    }
                    activity.finish();
                    return true;

                } else if (url.contains("bilibili://")) {
                    if (CommonUtils.isAppInstalled(activity, "tv.danmaku.bili")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "未安装Bilibili", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    if (CommonUtils.isAppInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装微信", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("wx.tenpay.com")) {
                    String version = Build.VERSION.RELEASE;
                    // On Android 4.4.3 and 4.4.4 the redirect is made from a small HTML page
                    // loaded with the server as base URL; other versions load the URL directly
                    // with a Referer header that names the server.
                    if ("4.4.3".equals(version) || "4.4.4".equals(version)) {
                        view.loadDataWithBaseURL("https://www.app-host.example", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://www.app-host.example");
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    if (CommonUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    //本站和当前页面所在站点在页面内打开，其他站点交给浏览器
                    String host = Uri.parse(url).getHost();
                    if (Uri.parse(GlobarVar.serverUrl).getHost().equals(host) || Uri.parse(rootUrl).getHost().equals(host)) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }
                return true;
            }
        });
        webView.loadUrl(this.url);

    }

    private void scaleImages(){
        // Only the first img element is changed, and the initial scale of 50 is a percentage.
        webView.loadUrl("javascript:(function(){document.getElementsByTagName('img')[0].style.width = '100%' })()");
        webView.setInitialScale(50);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // Back leaves the activity when there is no history or the root page is showing;
            // otherwise it goes back one page.
            if (!webView.canGoBack() || rootUrl.equals(webView.getUrl())) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = StandAlonePageActivity.this;
        this.setContentView(R.layout.activity_standalone);
        Intent intent = getIntent();
        // The same URL extra becomes both the start page and the root page used for back handling.
        this.url = intent.getStringExtra("URL");
        this.rootUrl = intent.getStringExtra("URL");
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        bindViews();
        initWebView(this.url);
    }
}
