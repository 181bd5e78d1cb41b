// Stand-in for the gallery picker library, whose served build needs androidx.camera packages that no
// registry here serves: it opens the system picker; options that the system picker has no use for
// (style, engine, compression, cropping, camera, grid) are taken and ignored.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    private static int lastMode = PictureMimeType.IMAGE;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** picks media of the given mode */
    public PictureSelectionModel openGallery(int mode) {
        lastMode = mode;
        return new PictureSelectionModel(this, mode);
    }

    /** the items that the picker returned, each copied into the app's cache folder */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Needs create to have run in this process, since copies go under the static appContext's
        // cache; the library reads results from the Intent alone.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(appContext.getCacheDir(), "picked");
        dir.mkdirs();
        for (Uri uri : uris) {
            File copy = new File(dir, System.nanoTime() + "_" + uri.getLastPathSegment().replaceAll("[^\\w.-]", "_"));
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Each item is tagged with the latest openGallery mode and points at the copy,
                // while the library reports each item's own type and path.
                result.add(new LocalMedia(copy.getAbsolutePath(), lastMode));
            } catch (IOException | RuntimeException e) {
                // an item that can't be read is left out
            }
        }
        return result;
    }
}
