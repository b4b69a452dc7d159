// Stand-in for the colour picker library, which no registry serves here: a ring of colour
// dots, one of which is selected by a tap.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws density hues at full saturation and brightness as equal dots on one ring, with the
 * selected dot larger, and on each lift selects the dot nearest the finger; unlike the library's
 * wheel, it offers no shades between hues.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {FLOWER}

    private final Integer[] colors;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;

    public ColorPickerView(Context context, int density, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1, 1});
        }
        setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    public Integer[] getAllColors() {
        return colors;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.38f;
    }

    private float dotX(int i) {
        return getWidth() / 2f + radius() * (float) Math.cos(2 * Math.PI * i / colors.length);
    }

    private float dotY(int i) {
        return getHeight() / 2f + radius() * (float) Math.sin(2 * Math.PI * i / colors.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = radius() * 0.2f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(dotX(i), dotY(i), i == selected ? dot * 1.5f : dot, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < colors.length; i++) {
                if (Math.hypot(event.getX() - dotX(i), event.getY() - dotY(i))
                        < Math.hypot(event.getX() - dotX(selected), event.getY() - dotY(selected))) {
                    selected = i;
                }
            }
            if (listener != null) {
                listener.onColorSelected(getSelectedColor());
            }
            invalidate();
        }
        return true;
    }
}
