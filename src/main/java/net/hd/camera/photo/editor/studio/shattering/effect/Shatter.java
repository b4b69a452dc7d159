package net.hd.camera.photo.editor.studio.shattering.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Cuts the picture into square blocks and lays them back near their places, moved, turned and
 * tilted like broken pieces, over the back colour.
 */
public class Shatter extends Filter {

    public Shatter() {
        intPar = new IntParameter[]{new IntParameter("Count", 10, 2, 100), new IntParameter("X", "%", 20, 0, 100)};
        boolPar = new BoolParameter[]{new BoolParameter("Rotate Blocks", true), new BoolParameter("Shattered Blocks", true)};
        colorPar = new BackColorParameter[]{new BackColorParameter(Color.BLACK)};
    }

    @Override
    protected Bitmap render(Bitmap src) {
        int width = src.getWidth(), height = src.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(colorPar[0].color);

        int columns = intPar[0].value;
        float size = (float) width / columns;
        float shift = size * intPar[1].value / 100f;
        // A fixed seed: the same photo and parameters always give the same picture.
        Random random = new Random(7);
        Matrix matrix = new Matrix();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int row = 0; row * size < height; row++) {
            for (int column = 0; column < columns; column++) {
                // Every block draws all of its numbers, so a switch changes no other block.
                double direction = random.nextDouble() * 2 * Math.PI;
                float distance = random.nextFloat() * shift;
                float angle = random.nextFloat() * 40 - 20;
                float tiltX = random.nextFloat() * 60 - 30, tiltY = random.nextFloat() * 60 - 30;

                Rect block = new Rect(Math.round(column * size), Math.round(row * size),
                        Math.round((column + 1) * size), Math.min(height, Math.round((row + 1) * size)));
                float cx = block.exactCenterX(), cy = block.exactCenterY();
                matrix.reset();
                if (boolPar[1].value) {
                    // Turned about both axes and seen in perspective from 576 pixels away, as
                    // android.graphics.Camera would draw it.
                    double a = Math.toRadians(tiltX), b = Math.toRadians(tiltY);
                    matrix.setValues(new float[]{(float) Math.cos(b), (float) (Math.sin(a) * Math.sin(b)), 0,
                            0, (float) Math.cos(a), 0,
                            (float) (-Math.sin(b) / 576), (float) (Math.sin(a) * Math.cos(b) / 576), 1});
                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                }
                if (boolPar[0].value) {
                    matrix.postRotate(angle, cx, cy);
                }
                matrix.postTranslate((float) (distance * Math.cos(direction)), (float) (distance * Math.sin(direction)));

                canvas.save();
                canvas.concat(matrix);
                canvas.drawBitmap(src, block, block, paint);
                canvas.restore();
            }
        }
        return out;
    }
}
