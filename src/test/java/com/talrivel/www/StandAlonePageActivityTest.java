/*
 * Robolectric tests for the standalone page screen opened with a URL extra. It loads that page and
 * keeps own-site links inside. Its title bar or the back key goes back through history, and the
 * screen closes when there is none. Other sites are sent out to a browser. Hitting the index link
 * refreshes the main page and closes the screen.
 */
package com.talrivel.www;

import static com.talrivel.www.MainActivityTest.assertOpensOnlyWithItsApp;
import static com.talrivel.www.MainActivityTest.mainWebView;
import static com.talrivel.www.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandAlonePageActivityTest {
    /**
     * The same own-site rank map page that the main screen routes here.
     */
    private static final String PAGE = GlobarVar.serverUrl + "mobile/mrankmap.html?id=3";

    private static StandAlonePageActivity open() {
        return Robolectric.buildActivity(StandAlonePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandAlonePageActivity.class).putExtra("URL", PAGE)).setup().get();
    }

    @Test
    public void showsItsPageAndItsTitleBarGoesBackAndCloses() {
        StandAlonePageActivity activity = open();
        WebView webView = activity.findViewById(R.id.jsWebview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // An own-site link stays in this web view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, GlobarVar.serverUrl + "mobile/rank2.html");
        assertEquals(GlobarVar.serverUrl + "mobile/rank2.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).setCanGoBack(true);
        // The title bar's back control goes back in history like the back key.
        activity.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        GlobarVar.payStatus = 1;
        // The close control finishes the screen and resets GlobarVar.payStatus to 0.
        activity.findViewById(R.id.cancleDialog).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, GlobarVar.payStatus);

        StandAlonePageActivity atFirstPage = open();
        // With no history, the back key closes the screen.
        atFirstPage.onBackPressed();
        assertTrue(atFirstPage.isFinishing());

        StandAlonePageActivity redirected = open();
        // the start page redirected: another address, and no history
        ((WebView) redirected.findViewById(R.id.jsWebview)).loadUrl(GlobarVar.serverUrl + "mobile/rankmap2.html");
        redirected.onBackPressed();
        assertTrue(redirected.isFinishing());
    }

    @Test
    public void weChatPayNeedsWeChatAndOtherSitesOpenOutside() {
        StandAlonePageActivity activity = open();
        WebView webView = activity.findViewById(R.id.jsWebview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertOpensOnlyWithItsApp(activity, webView, "weixin://wap/pay?prepayid=1", "com.tencent.mm", "请先安装微信");

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example.org/a.html"));
        // The outside site is claimed but not loaded here: the web view still shows the start
        // page, and a view intent is started instead.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://news.example.org/a.html"), outside.getData());
        // the main screen takes the app's own site's links alone, so the other site goes to a browser
        assertTrue(activity.getPackageManager().queryIntentActivities(outside, 0).isEmpty());
        Intent ownSite = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The own-site link resolves to the main screen as its first match.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().queryIntentActivities(ownSite, 0).get(0).activityInfo.name);
    }

    @Test
    public void indexLinkRefreshesTheMainPageAndCloses() {
        // The main screen is started first so that its web view can receive the refresh.
        WebView main = mainWebView(start("1"));
        StandAlonePageActivity activity = open();
        WebView webView = activity.findViewById(R.id.jsWebview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, GlobarVar.serverUrl + "mobile/index.html"));
        // The index link is claimed, the main web view runs a refresh script, and the standalone
        // screen finishes.
        assertEquals("javascript:plugins.anno_ctrl.refresh()", shadowOf(main).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
