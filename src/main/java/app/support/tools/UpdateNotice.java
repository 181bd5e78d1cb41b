/*
 * Shows a one-button dialog telling the user the app was updated, naming the installed version.
 */
package app.support.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * 应用升级后的更新提示
 */
public class UpdateNotice {
    public static void show(Activity activity) {
        String versionName = "";
        // If the package lookup fails, the dialog still appears, just without a version after the
        // label.
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle("更新提示")
                .setMessage("应用已更新到版本" + versionName)
                .setPositiveButton("确认", null)
                .create().show();
    }
}
