// Stand-in for the gallery picker library, whose served build needs androidx.camera packages that no
// registry here serves: it opens the system picker; options that the system picker has no use for
// (style, engine, compression, cropping, camera, grid) are taken and ignored.
package com.luck.picture.lib.engine;

/** Loads thumbnails for a picker grid; the system picker draws its own. */
public interface ImageEngine {
}
