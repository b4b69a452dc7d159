/*
 * Checks StickerView's touch handling and drawing with two 50-pixel bitmap stickers in a 200 by
 * 200 view. One finger moves the sticker on top at the touch point, two fingers scale it by the
 * change in their distance, and a lifted pointer leaves the drag to the other finger. Yellow
 * border pixels in a rendered bitmap show whether the current sticker's border is drawn, before
 * and after it is hidden and while the view is locked. StickerView.mStickers is static, so setUp
 * clears it before each test.
 */
package net.hd.camera.photo.editor.studio.shattering.StickerView;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.hd.camera.photo.editor.studio.shattering.effect.ShatterTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
    DrawableSticker first = sticker(), second = sticker();

    static DrawableSticker sticker() {
        return new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
    }

    /** An event with one pointer for each pair of coordinates. */
    static MotionEvent event(int action, float... xy) {
        // xy holds x,y pairs, so the integer division drops an odd trailing value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    int borderPixels() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Counts exact 0xFFFFD600 pixels, the border colour the view draws around the current
        // sticker.
        return ShatterTest.count(bitmap, 0xFFFFD600);
    }

    @Before
    public void setUp() {
        StickerView.mStickers.clear();
        // The view is laid out at 200 by 200 before the stickers are added, and the expected
        // bounds below are centred in that area.
        view.layout(0, 0, 200, 200);
        view.addSticker(first);
        // Added last, so the second sticker is the one on top that a touch at the shared centre
        // picks.
        view.addSticker(second);
    }

    @Test
    public void oneFingerDragsTheTopStickerAndTwoScale() {
        assertEquals(new RectF(50, 50, 150, 150), second.bounds());
        // Both stickers lie under (100,100); only the top one follows the finger's (30,10) move,
        // so 50,50,150,150 becomes 80,60,180,160.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 110));
        assertEquals(new RectF(80, 60, 180, 160), second.bounds());
        assertEquals(new RectF(50, 50, 150, 150), first.bounds());

        // Only the first lies under (60, 100) now; the fingers spread from 80 to 120 pixels.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 100));
        // The pointer index 1, shifted into the action, marks a second finger going down; the
        // fingers start 80 pixels apart.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 100, 140, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 100, 160, 100));
        // The spread goes from 80 to 120, a factor of 1.5 about the centre (100,100), so the
        // 100-pixel square becomes 150 wide, from 25 to 175.
        assertEquals(new RectF(25, 25, 175, 175), first.bounds());
        // The first finger lifts; the other one drags on from where it is.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 40, 100, 160, 100));
        // The finger left at x 160 moves to 170, shifting the sticker 10 to the right: 35 to 185.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 170, 100));
        assertEquals(new RectF(35, 25, 185, 175), first.bounds());
    }

    @Test
    public void borderHidesForCaptureAndLockIgnoresTouches() {
        // After setUp the last added sticker is current, so its border is drawn until
        // setControlItemsHidden.
        assertTrue(borderPixels() > 0);
        view.setControlItemsHidden();
        assertEquals(0, borderPixels());

        view.setLocked(true);
        // When locked, onTouchEvent returns false for the down, and the move after it leaves the
        // top sticker where it was.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 110));
        assertEquals(new RectF(50, 50, 150, 150), second.bounds());
        assertEquals(0, borderPixels());
    }
}
