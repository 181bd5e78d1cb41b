/*
 * Robolectric tests for how the main screen handles images and file inputs from its web page. A
 * long press on an image offers to save it to the public Pictures folder, at once for a paying
 * user or after a reward video for a free one. File inputs go through the web chrome client. Image
 * and video types open the gallery with multiple selection, while other types need storage
 * permission and open the system chooser. The page's callback is answered either with the picked
 * URIs or with null.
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
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talrivel.common.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * One-slot holder for the last value passed to the callback; it is null when the page was
     * answered with nothing.
     */
    private Uri[][] picked = new Uri[1][];
    /**
     * Set by every callback call, so a test can tell an answer of null from no answer at all.
     */
    private boolean answered;
    private final ValueCallback<Uri[]> callback = value -> {
        picked[0] = value;
        answered = true;
    };

    private static File[] pictures() {
        // listFiles gives null when the folder is missing, so that case counts as zero pictures.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    private static void longPressOnImage(MainActivity activity) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 PNG sent as a base64 data URL gives the hit test an image URL with real PNG
        // bytes behind it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        WebView webView = mainWebView(activity);
        shadowOf(webView).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        // the WebView's own provider answers a long press by calling back the view's long-click listener
        android.view.View.OnLongClickListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnLongClickListener");
        listener.onLongClick(webView);
    }

    @Test
    public void payingUserSavesAnImageAtOnceAndASecondCopyIsRefused() {
        // USER_TYPE 1 stored before the screen starts sends this run down the paying-user path.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_TYPE", 0).edit().putInt("USER_TYPE", 1).commit();
        MainActivity activity = start("1");
        longPressOnImage(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否下载图片?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pictures().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已下载"));
        Bitmap again = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Saving under an existing file's name is refused with false and a toast, and no second
        // file appears.
        assertFalse(activity.saveBitmapToGallery(again, pictures()[0].getName()));
        assertEquals("该图片已存在!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pictures().length);
    }

    @Test
    public void freeUserSavesTheImageOnceAfterTheRewardVideo() {
        // With the ad SDK initialised and no USER_TYPE preference, the dialog offers the reward
        // video before the download.
        AdManager.init(RuntimeEnvironment.getApplication());
        MainActivity activity = start("1");
        longPressOnImage(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否观看广告并下载图片?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing is saved at the click itself; the file appears only after the main looper runs
        // the queued reward step.
        assertEquals(0, pictures().length);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pictures().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已下载"));
        // A single toast in the whole run shows the image was saved once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Calls the chrome client's file-chooser hook as the page would, in single-open mode with one
     * accept type; the params' createIntent returns null.
     */
    private void choose(MainActivity activity, String acceptType) {
        WebView webView = mainWebView(activity);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    @Test
    public void imageInputOpensTheGalleryAndThePickedImagesReachThePage() throws Exception {
        MainActivity activity = start("1");
        choose(activity, "image/*");
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Image inputs start the gallery pick with request code 188, the image MIME type, and
        // multiple selection allowed.
        assertEquals(188, request.requestCode);
        assertEquals("image/*", request.intent.getType());
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://media/external/images/1");
        Uri second = Uri.parse("content://media/external/images/2");
        shadowOf(activity.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(activity.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{3}));
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        data.setClipData(clip);
        // Two picks arrive as clip data. Each is copied into a local file, so the page gets file
        // URIs whose sizes match the 2 and 1 bytes registered for them.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals(2, picked[0].length);
        assertEquals("file", picked[0][0].getScheme());
        assertEquals(2, new File(picked[0][0].getPath()).length());
        assertEquals(1, new File(picked[0][1].getPath()).length());
        answered = false;
        // a later storage answer finds the page's input already answered
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertFalse(answered);

        choose(activity, "video/mp4");
        // A specific video type such as video/mp4 widens to all videos in the gallery request.
        assertEquals("video/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void otherTypesOpenTheFileChooserOnceStorageIsAllowed() {
        MainActivity activity = start("1");
        choose(activity, "application/pdf");
        // Without storage permission, the page is answered at once with null, a toast explains
        // why, and permission is requested with code 101.
        assertEquals("请去\"设置\"中开启本应用的图片媒体访问权限", ShadowToast.getTextOfLatestToast());
        assertTrue(answered);
        assertNull(picked[0]);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        choose(activity, "application/pdf");
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // With permission granted, the system chooser starts under request code 3, and a single
        // returned URI reaches the page as a one-element array.
        assertEquals(3, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri file = Uri.parse("content://downloads/doc.pdf");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        choose(activity, "application/pdf");
        answered = false;
        // A cancelled pick with no data still answers the page, with null, so the input is not
        // left waiting.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(picked[0]);
    }
}
