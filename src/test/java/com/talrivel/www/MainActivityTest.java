/*
 * Robolectric tests for the main screen: the splash ad for free users, WeChat registration, the
 * error page, the back key, and view intents from other apps. They also check how the web view
 * client routes links to other apps, the dialer, a standalone page or the web view itself. The
 * static helpers start the screen, find its web view, mark an app as installed, check app-only
 * links and reset the ad SDK. The other test classes import these helpers.
 */
package com.talrivel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talrivel.common.AdManager;
import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs the activity through setup, so it is created, started, resumed and visible, with the
     * given startType extra.
     */
    static MainActivity start(String startType) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startType", startType)).setup().get();
    }

    /**
     * Finds the main web view by its layout id in whichever activity is passed.
     */
    static WebView mainWebView(Activity activity) {
        return activity.findViewById(R.id.webViewMain);
    }

    /**
     * Adding a bare PackageInfo is enough for the package manager to report the app as installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** a link for another app: without the app its message shows and nothing opens; with it, the app opens on the link */
    static void assertOpensOnlyWithItsApp(Activity activity, WebView webView, String url, String packageName, String message) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        // The link is claimed, and the given message shows as a toast.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        install(packageName);
        client.shouldOverrideUrlLoading(webView, url);
        // After the install, the started activity carries the very same link as its data.
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** the ad SDK's state outlives a test: each test that starts it begins with it stopped */
    static void stopAdSdk() {
        // Static fields are reset by reflection because Robolectric does not reset application
        // statics between tests.
        ReflectionHelpers.setStaticField(AdManager.class, "initialized", false);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "config", null);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "ready", false);
    }

    @Test
    public void freeUserSeesTheSplashAdUntilItClosesOrFailsToLoad() throws Exception {
        stopAdSdk();
        View failed = start("0").findViewById(R.id.splash_container);
        // With the SDK stopped, the splash ad fails to load, so 2.5 seconds of real time plus a
        // looper idle are enough to hide the splash.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, failed.getVisibility());

        AdManager.init(RuntimeEnvironment.getApplication());
        MainActivity activity = start("0");
        View splash = activity.findViewById(R.id.splash_container);
        // A free start loads the main page from GlobarVar.serverUrl.
        assertEquals(GlobarVar.serverUrl + "mobile/mmain.html", shadowOf(mainWebView(activity)).getLastLoadedUrl());
        // The one child is the ad view placed in the splash container, and WeChat has been
        // registered by this point.
        assertEquals(1, ((android.view.ViewGroup) splash).getChildCount());
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNotNull(GlobarVar.wxApi);
        // Advancing the main looper's clock by four seconds reaches the point where the ad closes
        // and the splash hides.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, splash.getVisibility());
    }

    @Test
    public void payingUserSkipsTheAdAndWeChatIsRegistered() throws Exception {
        // Clearing wxApi first proves that this start registers WeChat itself.
        GlobarVar.wxApi = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_TYPE", 0).edit().putInt("USER_TYPE", 1).commit();
        MainActivity activity = start("1");
        View splash = activity.findViewById(R.id.splash_container);
        // A paying user's splash never receives an ad view.
        assertEquals(0, ((android.view.ViewGroup) splash).getChildCount());
        // Sleeping 1.5 seconds of real time lets the splash timer fire.
        Thread.sleep(1500);
        // the timer hands the splash's end to the main thread
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertNotNull(GlobarVar.wxApi);
    }

    @Test
    public void linksRouteToTheirApps() {
        MainActivity activity = start("1");
        WebView webView = mainWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertOpensOnlyWithItsApp(activity, webView, "alipays://platformapi/startapp?appId=1", "com.eg.android.AlipayGphone", "请先安装支付宝");
        assertOpensOnlyWithItsApp(activity, webView, "weixin://wap/pay?prepayid=1", "com.tencent.mm", "请先安装微信");

        // Phone links open the dialer instead of placing a call.
        client.shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        String rankMap = GlobarVar.serverUrl + "mobile/mrankmap.html?id=3";
        // Pages of the app's own rank map open in the standalone page activity, with the link
        // passed in its URL extra.
        client.shouldOverrideUrlLoading(webView, rankMap);
        Intent standAlone = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandAlonePageActivity.class.getName(), standAlone.getComponent().getClassName());
        assertEquals(rankMap, standAlone.getStringExtra("URL"));
        // Any other web link is claimed and reloaded in the main web view with a fixed Referer
        // header added.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example.org/a.html"));
        assertEquals("https://news.example.org/a.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://www.site-two.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void aFailedPageShowsTheErrorPage() {
        MainActivity activity = start("1");
        WebView webView = mainWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Error then finish is the order a real failed load reports; after both, the bundled 404
        // page is loaded and a toast is shown.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", GlobarVar.serverUrl + "mobile/mmain.html");
        client.onPageFinished(webView, GlobarVar.serverUrl + "mobile/mmain.html");
        assertEquals("file:///android_asset/www/404.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksBeforeExitOnIndexAndGoesBackElsewhere() {
        // Built only through create, so the web view has committed no page yet.
        MainActivity loading = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startType", "1")).create().get();
        // no page has committed yet: the key is the system's
        assertTrue(loading.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)));

        MainActivity activity = start("1");
        WebView webView = mainWebView(activity);
        webView.loadUrl(GlobarVar.serverUrl + "mobile/index.html?x=1");
        // On the index page, even with a query string, the first back press shows a
        // press-again-to-exit toast.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出易制像素画", ShadowToast.getTextOfLatestToast());
        webView.loadUrl(GlobarVar.serverUrl + "mobile/maps.html");
        shadowOf(webView).setCanGoBack(true);
        // On another page with history, the back key is consumed and the web view goes back once.
        assertTrue(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void linksFromOtherAppsOpenInTheMainPage() {
        // An outside view intent for the app's own site is loaded by the main web view at start.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(GlobarVar.serverUrl + "mobile/first.html"))).setup();
        WebView webView = mainWebView(controller.get());
        assertEquals(GlobarVar.serverUrl + "mobile/first.html", shadowOf(webView).getLastLoadedUrl());
        // A second link delivered to the running activity replaces the page in the same web view.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobarVar.serverUrl + "mobile/second.html")));
        assertEquals(GlobarVar.serverUrl + "mobile/second.html", shadowOf(webView).getLastLoadedUrl());
    }
}
