/*
 * Reads the screen width from the system resources, which needs no Context.
 */
package net.hd.camera.photo.editor.studio.share;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
