// Stand-in for the gallery picker library (no registry serves it with these members): it opens the
// system picker; options that the system picker has no use for (style, engine, compression,
// cropping, camera, grid) are taken and ignored.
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
    public boolean E() {
        return false;
    }

    /** compressed path */
    public String n() {
        return null;
    }

    /** path */
    public String y() {
        return path;
    }

    /** is cropped */
    public boolean F() {
        return false;
    }

    /** cropped path */
    public String p() {
        return null;
    }

    /** is original */
    public boolean G() {
        return false;
    }

    /** original path */
    public String x() {
        return path;
    }

    /** the readable path on Android Q and later */
    public String f() {
        return path;
    }

    /** mode */
    public int l() {
        return chooseModel;
    }
}
