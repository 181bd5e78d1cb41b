package com.talrivel.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstOpenShowsTheConsentPage() {
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(GlobarVar.serverUrl + "mobile/authority.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(JsBridge.class, shadowOf(webView).getJavascriptInterface("TalriVel").getClass());
    }
}
