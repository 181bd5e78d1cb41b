/*
 * Supplies a new anonymous image engine for the picture selector on each call.
 */
package app.support.tools;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎
 */
public class ImageEngineProvider {
    public static ImageEngine create() {
        return new ImageEngine() {
        };
    }
}
