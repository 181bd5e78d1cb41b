/*
 * Forwards the web page's file-input requests to a listener given at construction, which decides
 * how files are picked and answers the page's callback.
 */
package com.talrivel.www;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面的文件选择请求交给监听者
 */
public class FileChooserChromeClient extends WebChromeClient {
    private final FileChooserListener listener;

    public FileChooserChromeClient(FileChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // The listener's return value goes back to the WebView, where true means the listener took
        // the request.
        return listener.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    public interface FileChooserListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams);
    }
}
