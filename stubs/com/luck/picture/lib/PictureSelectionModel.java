// Stand-in for the gallery picker library, whose served build needs androidx.camera packages that no
// registry here serves: it opens the system picker; options that the system picker has no use for
// (style, engine, compression, cropping, camera, grid) are taken and ignored.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureParameterStyle;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mode;
    private int maxSelectNum = 1;

    PictureSelectionModel(PictureSelector selector, int mode) {
        this.selector = selector;
        this.mode = mode;
    }

    /** opens the system picker for result */
    public void forResult(int requestCode) {
        // The system picker only learns whether more than one item may be picked. The count is not
        // capped, unlike the library, which stops selection at the maximum.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mode == PictureMimeType.VIDEO ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** maximum number of images */
    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    /** maximum number of videos */
    public PictureSelectionModel maxVideoSelectNum(int max) {
        // Writes the same field as maxSelectNum, so whichever of the two is called last sets the
        // limit for images and videos alike, while the library keeps them apart.
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        return this;
    }

    public PictureSelectionModel cameraFileName(String cameraFileName) {
        return this;
    }

    public PictureSelectionModel a(boolean value) {
        return this;
    }

    public PictureSelectionModel d(boolean value) {
        return this;
    }

    public PictureSelectionModel e(boolean value) {
        return this;
    }

    public PictureSelectionModel f(boolean value) {
        return this;
    }

    public PictureSelectionModel g(boolean value) {
        return this;
    }

    public PictureSelectionModel h(boolean value) {
        return this;
    }

    public PictureSelectionModel i(boolean value) {
        return this;
    }

    public PictureSelectionModel o(boolean value) {
        return this;
    }

    public PictureSelectionModel p(boolean value) {
        return this;
    }

    public PictureSelectionModel v(boolean value) {
        return this;
    }

    public PictureSelectionModel c(int value) {
        return this;
    }

    public PictureSelectionModel m(int value) {
        return this;
    }

    public PictureSelectionModel n(int value) {
        return this;
    }

    public PictureSelectionModel q(int value) {
        return this;
    }

    public PictureSelectionModel s(int value) {
        return this;
    }

    public PictureSelectionModel u(int value) {
        return this;
    }

    public PictureSelectionModel w(int value) {
        return this;
    }

    public PictureSelectionModel x(int value) {
        return this;
    }

    public PictureSelectionModel y(int value) {
        return this;
    }
}
