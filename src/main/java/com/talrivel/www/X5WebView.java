/*
 * WebView subclass, created from layout XML, that applies one fixed set of settings: JavaScript,
 * DOM storage, databases, zoom, wide viewport, and cache-first loading with an app cache under
 * files/webcache. File access is allowed, but file URLs may not reach other origins. Its default
 * client keeps link navigation inside the view, and screens such as InitActivity and
 * StandAlonePageActivity replace it with setWebViewClient after construction. Scroll changes
 * toggle an optional SwipeRefreshLayout.
 */
package com.talrivel.www;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class X5WebView extends WebView {
    String TAG = "X5WebView";
    Context context;
    SwipeRefreshLayout refreshLayout;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWebViewClient(webClient);
        initSettings();
        this.setClickable(true);
    }

    private WebViewClient webClient = new WebViewClient() {
        // Loads the URL into the same view and returns false, so link navigation stays inside this
        // WebView instead of opening a browser.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading:" + url);
            view.loadUrl(url);
            return false;
        }
    };

    private void initSettings() {
        WebSettings mWebSettings = getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, before going to the
        // network, so changed pages can show old content while a cached copy exists.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/webcache";
        Log.i(TAG, "cacheDirPath:" + cacheDirPath);
        mWebSettings.setAppCachePath(cacheDirPath); //设置 缓存
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setSupportMultipleWindows(false); //多窗口

        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i("onScrollChanged", "onScrollChanged:" + getScrollY());
        // Pull-to-refresh is enabled only while the page is scrolled to the very top; when no
        // refreshLayout has been set, nothing is toggled.
        if (null == refreshLayout)
            return;
        if (getScrollY() == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }
}
