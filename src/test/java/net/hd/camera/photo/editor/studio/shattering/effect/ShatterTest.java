/*
 * Tests the Shatter filter on generated pictures and provides photo and count, which the other
 * screen tests reuse to build inputs and measure rendered pixels. The tests cover null input, the
 * case where the filter leaves a picture as it is, and a default render that keeps its size,
 * repeats exactly and leaves its input unchanged. They also check how the back colour and each
 * switch change the output, and how IntParameter clamps its value.
 */
package net.hd.camera.photo.editor.studio.shattering.effect;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShatterTest {

    /** An opaque picture whose every pixel differs from its neighbours. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red rises with x and green with y while blue stays 128; each step of x adds
                // 255/width to red, which is at least 1 while width is at most 255.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
            }
        }
        return bitmap;
    }

    public static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The full ARGB value is compared, so the same colour with another alpha is not
                // counted.
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void nullGivesNull() {
        assertNull(new Shatter().Apply(null));
    }

    @Test
    public void noShiftAndNoSwitchesGiveTheInput() {
        Shatter shatter = new Shatter();
        // No shift with both switches off.
        shatter.intPar[1] = new Filter.IntParameter("X", "%", 0, 0, 100);
        shatter.boolPar[0] = new Filter.BoolParameter("Rotate Blocks", false);
        shatter.boolPar[1] = new Filter.BoolParameter("Shattered Blocks", false);
        Bitmap input = photo(120, 90);
        assertTrue(shatter.Apply(input).sameAs(input));
    }

    @Test
    public void blocksMoveOverTheBackColourAndTheInputStays() {
        Bitmap input = photo(120, 90);
        Bitmap copy = input.copy(Bitmap.Config.ARGB_8888, false);
        Shatter shatter = new Shatter();
        Bitmap first = shatter.Apply(input);
        assertTrue(input.sameAs(copy));
        assertEquals(120, first.getWidth());
        assertEquals(90, first.getHeight());
        // More than 100 black pixels are the gaps between moved blocks, filled with the default
        // back colour.
        assertTrue(count(first, Color.BLACK) > 100);
        // A second render of the same input is equal, so the default render gives the same output
        // on each call.
        assertTrue(first.sameAs(shatter.Apply(input)));

        // A new back colour changes only the gaps.
        shatter.colorPar[0] = new Filter.BackColorParameter(Color.RED);
        Bitmap red = shatter.Apply(input);
        // Blue is always 128 in the photo, so no photo pixel is pure black or red, and the counts
        // compare only the gaps.
        assertEquals(count(first, Color.BLACK), count(red, Color.RED));

        // Each switch changes the picture on its own.
        shatter.boolPar[0] = new Filter.BoolParameter("Rotate Blocks", false);
        Bitmap unturned = shatter.Apply(input);
        assertFalse(unturned.sameAs(red));
        shatter.boolPar[1] = new Filter.BoolParameter("Shattered Blocks", false);
        assertFalse(shatter.Apply(input).sameAs(unturned));
    }

    @Test
    public void countStaysWithinItsRange() {
        // 0 is raised to the minimum 2, and 500 is lowered to the maximum 100.
        assertEquals(2, new Filter.IntParameter("Count", 0, 2, 100).value);
        assertEquals(100, new Filter.IntParameter("Count", 500, 2, 100).value);
    }
}
