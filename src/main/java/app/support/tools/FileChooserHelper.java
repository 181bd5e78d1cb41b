/*
 * Builds a default picture-selector style and a system chooser that offers any openable file type.
 */
package app.support.tools;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * 文件选择相关
 */
public class FileChooserHelper {
    public static PictureParameterStyle getPictureStyle(Context context) {
        return new PictureParameterStyle();
    }

    public static Intent createChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser wrapper shows the picker under this title even when a default app exists.
        return Intent.createChooser(intent, "选择文件");
    }
}
