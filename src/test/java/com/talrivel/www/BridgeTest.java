/*
 * Robolectric tests for the JavaScript bridge that the main screen registers on its web view under
 * the name TalriVel, calling its methods directly as page script would. They cover version and
 * type queries, toasts and dialogs, and clipboard copy. They also cover settings that change
 * orientation, user type, payment state and open activities.
 */
package com.talrivel.www;

import static com.talrivel.www.MainActivityTest.mainWebView;
import static com.talrivel.www.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrivel.common.GlobarVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Fetches the bridge object from the shadow web view's registered JavaScript interfaces.
     */
    private static JsBridge bridge(MainActivity activity) {
        return (JsBridge) shadowOf(mainWebView(activity)).getJavascriptInterface("TalriVel");
    }

    @Test
    public void informationCalls() {
        JsBridge bridge = bridge(start("1"));
        GlobarVar.resVer = "20261215";
        assertEquals("1.0", bridge.getVer());
        assertEquals("android", bridge.getClientType());
        assertEquals("20261215", bridge.getResVer());
        // A fresh main screen reports screen type 0 until setScreenType changes it.
        assertEquals(0, bridge.getScreenType());
    }

    @Test
    public void messageCalls() {
        MainActivity activity = start("1");
        JsBridge bridge = bridge(activity);
        bridge.showToast("短", 0);
        // Duration flag 0 maps to a short toast and 1 to a long one.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        bridge.showToast("长", 1);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        bridge.showToast("一条消息");
        assertEquals("一条消息", ShadowToast.getTextOfLatestToast());

        bridge.showMsgDialog("保存成功");
        assertEquals("保存成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        bridge.showChooseDialog("确定删除?", "deleteMap(3)", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm click only queues the script; idling the main looper lets it run, after
        // which the web view has loaded the expression prefixed with the javascript scheme.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:deleteMap(3)", shadowOf(mainWebView(activity)).getLastLoadedUrl());

        // copyInfo reports success as 1 and puts the text in the clip as its first item.
        assertEquals(1, bridge.copyInfo("邀请码 42"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingCalls() {
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        MainActivity activity = start("1");
        JsBridge bridge = bridge(activity);
        bridge.setScreenType(1);
        assertEquals(1, bridge.getScreenType());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        bridge.setUserType(1);
        assertEquals(1, GlobarVar.userType);
        // Starting a second main screen reads the user type back from the USER_TYPE preferences,
        // which shows that setUserType persisted it, and GlobarVar.userType stays at 1.
        assertEquals(1, start("1").getSharedPreferences("USER_TYPE", 0).getInt("USER_TYPE", 0));
        assertEquals(1, GlobarVar.userType);
        bridge.payComplete();
        assertEquals(1, GlobarVar.payStatus);
        bridge.pageClose();
        // pageClose finishes both the earlier InitActivity and the activity that
        // GlobarVar.currentActivity points to.
        assertTrue(init.isFinishing());
        assertTrue(GlobarVar.currentActivity.isFinishing());
    }
}
