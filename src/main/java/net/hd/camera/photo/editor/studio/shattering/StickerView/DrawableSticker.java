package net.hd.camera.photo.editor.studio.shattering.StickerView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A picture laid over the photo; its matrix places and scales it in the StickerView.
 */
public class DrawableSticker {
    final Drawable drawable;
    final Matrix matrix = new Matrix();
    private String tag;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Where the sticker lies in the view.
     */
    RectF bounds() {
        RectF rect = new RectF(drawable.getBounds());
        matrix.mapRect(rect);
        return rect;
    }
}
