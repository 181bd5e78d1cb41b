// Stand-in for the gallery picker library (no registry serves it with these members): it opens the
// system picker; options that the system picker has no use for (style, engine, compression,
// cropping, camera, grid) are taken and ignored.
package com.luck.picture.lib.config;

/** The picker's modes. */
public final class a_2 {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static int q() {
        return IMAGE;
    }

    public static int r() {
        return VIDEO;
    }
}
