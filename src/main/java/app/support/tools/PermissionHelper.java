/*
 * Thin wrappers over the platform's runtime permission check and request, plus a result handler
 * that warns the user once when any requested permission was refused.
 */
package app.support.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * 权限检查与申请
 */
public class PermissionHelper {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // Stops at the first refusal, so several refusals still give one toast; an empty result
        // array shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "权限被拒绝,相关功能将无法使用,可在\"设置\"中开启", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
