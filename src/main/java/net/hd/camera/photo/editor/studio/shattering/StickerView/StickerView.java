package net.hd.camera.photo.editor.studio.shattering.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers over the photo. One finger drags the sticker under it, two fingers scale
 * it; the selected sticker has a border.
 */
public class StickerView extends View {
    // Kept across editor screens; the editor clears it for a new photo.
    public static List<DrawableSticker> mStickers = new ArrayList<>();
    private DrawableSticker current;
    private boolean locked, controlsHidden;
    private float lastX, lastY, lastSpan;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
        border.setColor(0xFFFFD600);
    }

    /**
     * Puts the sticker at the centre, half as large as the view's smaller side, and selects it.
     */
    public void addSticker(DrawableSticker sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f
                / Math.max(1, Math.max(sticker.drawable.getIntrinsicWidth(), sticker.drawable.getIntrinsicHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - sticker.drawable.getIntrinsicHeight() * scale) / 2);
        mStickers.add(sticker);
        current = sticker;
        controlsHidden = false;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Hides the border until the next touch, so that a captured picture has none.
     */
    public void setControlItemsHidden() {
        controlsHidden = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawableSticker sticker : mStickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.drawable.draw(canvas);
            canvas.restore();
        }
        if (current != null && !controlsHidden) {
            canvas.drawRect(current.bounds(), border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // The top sticker under the finger is the one drawn last.
                for (int i = mStickers.size() - 1; i >= 0 && current == null; i--) {
                    if (mStickers.get(i).bounds().contains(event.getX(), event.getY())) {
                        current = mStickers.get(i);
                    }
                }
                controlsHidden = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        current.matrix.postScale(span / lastSpan, span / lastSpan,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpan = span;
                } else {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                break;
        }
        // When a finger of two lifts, the drag goes on from the one that stays.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
