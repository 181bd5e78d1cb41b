/*
 * Robolectric tests that drive the app's launch path: InitActivity's consent page, the JavaScript
 * bridge registered as TalriVel, ad SDK start-up, the hand-off to MainActivity, the update notice
 * and the storage permission flow. Each test builds its activity through Robolectric and checks
 * the result through shadows: the WebView's last URL and interfaces, started intents, the latest
 * dialog and toast, and the last permission request. Tests share the SharedPreferences files
 * isFirstOpen and curAppVer and the TTAdSdk ready flag. The ad tests call
 * MainActivityTest.stopAdSdk before asserting TTAdSdk.isSdkReady. The bridge tests call its
 * methods directly in place of the page's JavaScript.
 */
package com.talrivel.www;

import static com.talrivel.www.MainActivityTest.mainWebView;
import static com.talrivel.www.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstOpenShowsTheConsentPage() {
        // setupActivity runs the activity through create, start and resume, so the URL the first
        // launch loads is already recorded by the WebView's shadow.
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(GlobarVar.serverUrl + "mobile/authority.html", shadowOf(webView).getLastLoadedUrl());
        // The class must be exactly JsBridge, because the tests below cast the registered
        // interface to JsBridge before calling it.
        assertEquals(JsBridge.class, shadowOf(webView).getJavascriptInterface("TalriVel").getClass());
    }

    @Test
    public void acceptedConsentStartsTheAdsAndOpensTheMainScreen() {
        MainActivityTest.stopAdSdk();
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);
        JsBridge bridge = (JsBridge) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("TalriVel");
        // The test calls this as the page would on acceptance. By the assertions that follow, the
        // SDK becomes ready and isFirstOpen/state turns false before the call returns, but
        // MainActivity is not started yet.
        bridge.initPermissions();
        assertTrue(TTAdSdk.isSdkReady());
        assertFalse(activity.getSharedPreferences("isFirstOpen", 0).getBoolean("state", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // MainActivity starts only after the main looper advances 1500 ms. The first open must
        // then pass startType "0" and finish InitActivity.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("startType"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOpensStartTheAdsAndGoStraightToTheMainScreen() {
        MainActivityTest.stopAdSdk();
        // The flag is stored before the Application's onCreate runs again, so start-up takes the
        // returning-user path, which the next assertion expects to have started the ad SDK
        // already.
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirstOpen", 0).edit().putBoolean("state", false).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(TTAdSdk.isSdkReady());
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);
        // No looper idling is needed here, unlike the first-open test: the intent with startType
        // "1" is already queued when setupActivity returns.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("startType"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateNoticeShowsOnlyAfterTheVersionGrew() {
        // The first two launches show no dialog. Only after curAppVer is rewound to 0 does the
        // third launch show the update message, so the stored version decides whether the notice
        // appears.
        start("1");
        assertNull(ShadowDialog.getLatestDialog());
        start("1");
        assertNull(ShadowDialog.getLatestDialog());
        RuntimeEnvironment.getApplication().getSharedPreferences("curAppVer", 0).edit().putInt("curAppVer", 0).commit();
        start("1");
        assertEquals("应用已更新到版本1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void storagePermissionIsExplainedAskedForAndItsRefusalTold() {
        MainActivity activity = start("1");
        JsBridge bridge = (JsBridge) shadowOf(mainWebView(activity)).getJavascriptInterface("TalriVel");
        // initPermissions2 first shows an explanation dialog. The permission request follows only
        // after its positive button is clicked and the main looper has run.
        bridge.initPermissions2();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("文件访问权限申请说明", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 101 is fed back to onRequestPermissionsResult below, and the two storage
        // permissions are checked in this exact order.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // With both denied, a toast that starts with the refusal text must follow.
        activity.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("权限被拒绝"));

        // Dialogs are reset so the null check can pass only if the second call shows nothing. With
        // both permissions granted, initPermissions2 skips the explanation.
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        bridge.initPermissions2();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
