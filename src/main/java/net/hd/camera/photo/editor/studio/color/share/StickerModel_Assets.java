package net.hd.camera.photo.editor.studio.color.share;

import android.graphics.drawable.Drawable;

/**
 * One picture of a strip or grid.
 */
public class StickerModel_Assets {
    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
