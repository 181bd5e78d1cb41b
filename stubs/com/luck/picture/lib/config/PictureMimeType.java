// Stand-in for the gallery picker library, whose served build needs androidx.camera packages that no
// registry here serves: it opens the system picker; options that the system picker has no use for
// (style, engine, compression, cropping, camera, grid) are taken and ignored.
package com.luck.picture.lib.config;

/** The picker's modes. */
public final class PictureMimeType {
    /**
     * No ofAll or ofAudio mode exists here, unlike the library.
     */
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
