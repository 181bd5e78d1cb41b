/*
 * Robolectric tests for sign-in and sharing from the main screen. A weixinshare link becomes a
 * WeChat share request with a downloaded thumbnail. The bridge's WeChat login sends an auth
 * request only when WeChat is installed. A QQ login result brings the main web view to the login
 * redirect with the returned code. The WeChat tests first wait out splash timers left by earlier
 * tests, which would otherwise register WeChat again mid-test.
 */
package com.talrivel.www;

import static com.talrivel.www.MainActivityTest.install;
import static com.talrivel.www.MainActivityTest.mainWebView;
import static com.talrivel.www.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SignInShareTest {
    /** an earlier test's main screen registers WeChat again when its splash timer ends: let those timers run out */
    private static void letEarlierSplashTimersRunOut() throws InterruptedException {
        // 2.1 seconds of real time lets the pending timers fire, then an idle runs the work they
        // posted to the main looper.
        Thread.sleep(2100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weixinshareLinkSharesThePageWithItsImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Binding to port 0 lets the system pick a free local port, which is read back later to
        // build the image URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            letEarlierSplashTimersRunOut();
            install("com.tencent.mm");
            MainActivity activity = start("1");
            WebView webView = mainWebView(activity);
            // Each query value is URI-encoded, and type=1 comes back as scene 1 in the sent
            // request.
            String link = GlobarVar.serverUrl + "weixinshare?title=" + Uri.encode("像素画") + "&description=desc&url="
                    + Uri.encode("https://www.app-host.example/p/1") + "&image_url="
                    + Uri.encode("http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png") + "&type=1";
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
            Intent sent = null;
            // The share only starts after the image download. The test therefore polls up to 100
            // times, every 50 ms, about five seconds in all, idling the looper each round until an
            // activity starts.
            for (int i = 0; i < 100 && sent == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                sent = shadowOf(activity).getNextStartedActivity();
            }
            // The request targets WeChat's package and carries the share fields and a thumbnail as
            // intent extras.
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("像素画", sent.getStringExtra("title"));
            assertEquals("desc", sent.getStringExtra("description"));
            assertEquals("https://www.app-host.example/p/1", sent.getStringExtra("webpageUrl"));
            assertEquals(1, sent.getIntExtra("scene", -1));
            assertNotNull(sent.getByteArrayExtra("thumbData"));
        } finally {
            // Stopping with a zero delay closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void wxLoginSendsAnAuthRequestOrSaysWeChatIsMissing() throws InterruptedException {
        letEarlierSplashTimersRunOut();
        MainActivity activity = start("1");
        JsBridge bridge = (JsBridge) shadowOf(mainWebView(activity)).getJavascriptInterface("TalriVel");
        bridge.wxLogin();
        // Without WeChat installed, a toast explains and no activity starts.
        assertEquals("您还未安装微信客户端,无法使用微信登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.tencent.mm");
        bridge.wxLogin();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The auth request asks for the user-info scope and carries a fixed state tag.
        assertEquals("snsapi_userinfo", sent.getStringExtra("scope"));
        assertEquals("makeamap_wx_login", sent.getStringExtra("state"));
    }

    @Test
    public void qqLoginBringsTheMainPageToTheRedirectWithTheCode() {
        MainActivity activity = start("1");
        WebView webView = mainWebView(activity);
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("TalriVel");
        bridge.LoginByQQ();
        // Without QQ installed, only a toast appears.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        bridge.LoginByQQ();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", login.getPackage());
        // The fake QQ reply carries its JSON under key_response. The code is handed over through
        // the main looper, hence the idle before checking the loaded redirect.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"code\":\"C0DE\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(GlobarVar.serverUrl + "login_redirect.html?&state=qq_android_login&code=C0DE", shadowOf(webView).getLastLoadedUrl());
    }
}
