package net.hd.camera.photo.editor.studio.shattering.effect;

import android.graphics.Bitmap;

/**
 * A picture effect whose parameters the editor's option panel replaces one by one.
 */
public abstract class Filter {
    public IntParameter[] intPar;
    public BoolParameter[] boolPar;
    public BackColorParameter[] colorPar;

    /**
     * Returns a new bitmap with the effect and leaves the input as it was; null for null.
     */
    public Bitmap Apply(Bitmap src) {
        return src == null ? null : render(src);
    }

    protected abstract Bitmap render(Bitmap src);

    public static class IntParameter {
        public final String name, unit;
        public final int value, min, max;

        public IntParameter(String name, int value, int min, int max) {
            this(name, "", value, min, max);
        }

        public IntParameter(String name, String unit, int value, int min, int max) {
            this.name = name;
            this.unit = unit;
            this.value = Math.max(min, Math.min(max, value));
            this.min = min;
            this.max = max;
        }
    }

    public static class BoolParameter {
        public final String name;
        public final boolean value;

        public BoolParameter(String name, boolean value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class BackColorParameter {
        public final int color;

        public BackColorParameter(int color) {
            this.color = color;
        }
    }
}
