// Stand-in for the gallery picker library, whose served build needs androidx.camera packages that no
// registry here serves: it opens the system picker; options that the system picker has no use for
// (style, engine, compression, cropping, camera, grid) are taken and ignored.
// A picked item: path names its copy in the app's cache folder; it is never compressed or cropped.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int chooseModel;

    public LocalMedia(String path, int chooseModel) {
        this.path = path;
        this.chooseModel = chooseModel;
    }

    /** is compressed */
    public boolean isCompressed() {
        return false;
    }

    /** compressed path */
    public String getCompressPath() {
        return null;
    }

    /** path */
    public String getPath() {
        return path;
    }

    /** is cropped */
    public boolean isCut() {
        return false;
    }

    /** cropped path */
    public String getCutPath() {
        return null;
    }

    /** is original */
    public boolean isOriginal() {
        return false;
    }

    /** original path */
    public String getOriginalPath() {
        // Gives the copy's path, as getPath and getAndroidQToPath do, while the library returns
        // the uncompressed source file's path.
        return path;
    }

    /** the readable path on Android Q and later */
    public String getAndroidQToPath() {
        return path;
    }

    /** mode */
    public int getChooseModel() {
        return chooseModel;
    }
}
