// Stand-in for the QQ SDK (no registry serves it): sign-in is not rebuilt; login opens the QQ app
// for result, and QQ's answer in the result Intent reaches the listener once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    /** the extra of the result Intent that holds QQ's answer, a JSON object */
    public static final String KEY_RESPONSE = "key_response";
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite"};
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("appId", appId).putExtra("scope", scope);
        for (String qqPackage : QQ_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(qqPackage, 0);
                intent.setPackage(qqPackage);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next QQ package
            }
        }
        // With neither QQ package installed, the Intent stays implicit and needs some app that
        // handles ACTION_LOGIN, whereas the QQ SDK falls back to web sign-in.
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        data.removeExtra(KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "QQ's answer is not JSON", response));
        }
        return true;
    }
}
