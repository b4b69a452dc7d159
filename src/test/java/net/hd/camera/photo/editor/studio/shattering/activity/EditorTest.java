/*
 * Drives the shatter editor, MainActivity, under Robolectric and compares what it shows with
 * Shatter applied directly to the same photo. setUp writes a 160 by 120 test photo as profile.png
 * in a crop cache folder and starts the editor with that folder as the cropfile extra. AsyncTask
 * work runs at once on the calling thread, and each click idles the main looper so that posted
 * results land before the asserts. PickerTest reuses the static helpers idle, shown, touch and
 * content and the PHOTO bitmap.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.hd.camera.photo.editor.studio.R;
import net.hd.camera.photo.editor.studio.activity.FullScreenImageActivity;
import net.hd.camera.photo.editor.studio.share.Share;
import net.hd.camera.photo.editor.studio.shattering.StickerView.StickerView;
import net.hd.camera.photo.editor.studio.shattering.effect.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Shared with PickerTest, which writes the same picture to disk.
     */
    static final Bitmap PHOTO = ShatterTest.photo(160, 120);
    ActivityController<MainActivity> controller;
    MainActivity editor;

    @Before
    public void setUp() throws Exception {
        // Background work runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StickerView.mStickers.clear();
        // The editor reads profile.png from the folder named by the cropfile extra, the same
        // layout the crop screen produces in PickerTest.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "profile.png"))) {
            PHOTO.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cropfile", folder.getPath()));
        editor = controller.setup().get();
        idle();
    }

    static void idle() {
        // Runs every main-looper task due within the next 500 ms of fake time, including delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    static Bitmap shown(Activity editor) {
        // Assumes ShatterImage holds a BitmapDrawable; with no drawable the getBitmap call throws.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ShatterImage)).getDrawable()).getBitmap();
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event time are zero, and dispatchTouchEvent routes the event as a real touch
        // would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void opensThePhotoShatteredAndFitted() {
        assertTrue(shown(editor).sameAs(new Shatter().Apply(PHOTO)));
        View effect = editor.findViewById(R.id.effectView);
        // The effect view fills the screen width and keeps the photo's 4:3 shape; for example, a
        // width of 1080 gives a height of 1080*120/160 = 810.
        assertEquals(Share.screenWidth, effect.getWidth());
        assertEquals(Share.screenWidth * 120 / 160, effect.getHeight());
        assertEquals(effect.getWidth(), MainActivity.stickerView.getWidth());
        assertEquals(effect.getHeight(), MainActivity.frameimage.getHeight());

        // Without a cropfile extra the editor opens with no picture at all.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(((ImageView) empty.findViewById(R.id.ShatterImage)).getDrawable());
    }

    @Test
    public void toolsPanelRendersEachChange() {
        click(R.id.tools);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Shatteroption).getVisibility());
        Shatter expected = new Shatter();

        SeekBar count = editor.findViewById(R.id.seekbarcount);
        // A drag from the middle to 30% of the bar changes the count; the exact progress depends
        // on the bar's track, so the test reads it back and builds the expected Count parameter
        // from it.
        touch(count, MotionEvent.ACTION_DOWN, count.getWidth() / 2f, 10);
        touch(count, MotionEvent.ACTION_MOVE, count.getWidth() * 0.3f, 10);
        touch(count, MotionEvent.ACTION_UP, count.getWidth() * 0.3f, 10);
        idle();
        assertNotEquals(10, count.getProgress());
        // IntParameter clamps Count into 2..100, as ShatterTest checks.
        expected.intPar[0] = new Filter.IntParameter("Count", count.getProgress(), 2, 100);
        assertTrue(shown(editor).sameAs(expected.Apply(PHOTO)));

        SeekBar x = editor.findViewById(R.id.seekbarx);
        // A tap at 80% with no move sets the X shift from the touch position alone.
        touch(x, MotionEvent.ACTION_DOWN, x.getWidth() * 0.8f, 10);
        touch(x, MotionEvent.ACTION_UP, x.getWidth() * 0.8f, 10);
        idle();
        expected.intPar[1] = new Filter.IntParameter("X", "%", x.getProgress(), 0, 100);
        assertTrue(shown(editor).sameAs(expected.Apply(PHOTO)));

        // Each pair is a toggle layout and its icon; the first click turns a switch off (box icon)
        // and the second turns it on again (rotate icon), so both switches start on.
        int[][] toggles = {{R.id.rotateLayout, R.id.img_rotate}, {R.id.threed_rotateLayout, R.id.img_threerotate}};
        for (int i = 0; i < 2; i++) {
            ImageView icon = editor.findViewById(toggles[i][1]);
            for (boolean on : new boolean[]{false, true}) {
                click(toggles[i][0]);
                assertEquals(on ? R.drawable.rotate : R.drawable.box, shadowOf(icon.getDrawable()).getCreatedFromResId());
                expected.boolPar[i] = new Filter.BoolParameter("", on);
                assertTrue(shown(editor).sameAs(expected.Apply(PHOTO)));
            }
        }

        Bitmap before = shown(editor);
        click(R.id.img_cubebackcolor);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel in the colour dialog leaves the very same bitmap object shown, so nothing was
        // rendered again.
        assertSame(before, shown(editor));
        click(R.id.img_cubebackcolor);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK with no tap keeps the picker's first dot, hue 0 at full saturation and value, which
        // is Color.RED.
        expected.colorPar[0] = new Filter.BackColorParameter(Color.RED);
        assertTrue(shown(editor).sameAs(expected.Apply(PHOTO)));

        click(R.id.iv_cancel);
        assertEquals(View.GONE, editor.findViewById(R.id.Shatteroption).getVisibility());
    }

    static RecyclerView content(Activity activity) {
        idle();
        // The frame and album screens set one RecyclerView as the whole content, and this takes it
        // as the first child of the content view.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void stickersFramesAndTextLieOverThePhotoAndAreSaved() throws Exception {
        click(R.id.sticker);
        RecyclerView strip = editor.findViewById(R.id.rv_sticker);
        // Twelve sticker assets; the second click below must not add them again.
        assertEquals(12, strip.getAdapter().getItemCount());
        // Numeric order: the tenth is sticker_10.png, not sticker_2.png.
        strip.scrollToPosition(9);
        idle();
        // Position 9 must decode the same as sticker_10.png.
        Bitmap tenth = ((BitmapDrawable) ((ImageView) strip.findViewHolderForAdapterPosition(9).itemView).getDrawable()).getBitmap();
        assertTrue(tenth.sameAs(BitmapFactory.decodeStream(editor.getAssets().open("stickers/sticker_10.png"))));
        click(R.id.sticker);
        assertEquals(12, strip.getAdapter().getItemCount());
        // Tapping a thumbnail adds one sticker to the shared static list.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, StickerView.mStickers.size());
        click(R.id.iv_cancel);
        assertEquals(View.GONE, strip.getVisibility());

        click(R.id.frame);
        // The editor only starts FrameActivity; the test builds it from the started intent and
        // taps frame 0, which closes it and sets a drawable on the editor's static frameimage.
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        content(frames).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(frames.isFinishing());
        assertNotNull(MainActivity.frameimage.getDrawable());

        click(R.id.addtext);
        FontActivity font = Robolectric.buildActivity(FontActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) font.findViewById(android.R.id.content)).getChildAt(0);
        // In FontActivity's form child 0 is the text field and child 1 the done button; an empty
        // field gives a toast and the screen stays open.
        form.getChildAt(1).performClick();
        assertEquals("Enter a text", ShadowToast.getTextOfLatestToast());
        assertFalse(font.isFinishing());
        ((EditText) form.getChildAt(0)).setText("Hello");
        form.getChildAt(1).performClick();
        assertTrue(font.isFinishing());
        // Pausing and resuming the editor lets it add the text sticker that FontActivity left for
        // it, giving two stickers.
        controller.pause().resume();
        idle();
        assertEquals(2, StickerView.mStickers.size());

        // Save: without the permission it is only asked for.
        click(R.id.completeEdit);
        // Both permissions are asked for in one request, and nothing is written yet.
        assertEquals(2, shadowOf(editor).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(new File(Share.IMAGE_PATH).exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file where the folder goes: the save fails and says so.
        new File(Share.IMAGE_PATH).getParentFile().mkdirs();
        // A plain file where the image folder should be makes the save fail with a toast.
        new File(Share.IMAGE_PATH).createNewFile();
        click(R.id.completeEdit);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        new File(Share.IMAGE_PATH).delete();
        click(R.id.completeEdit);
        File[] saved = new File(Share.IMAGE_PATH).listFiles();
        assertEquals(1, saved.length);
        // Saved names are eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(FullScreenImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int w = picture.getWidth(), h = picture.getHeight();
        // The saved picture is as wide as the sticker view, so it is taken at view size.
        assertEquals(MainActivity.stickerView.getWidth(), w);
        // Two pixels in from the left edge at mid-height lies on frame_1's border.
        assertEquals(0xFFE53935, picture.getPixel(2, h / 2));  // frame_1's border
        Bitmap sticker = BitmapFactory.decodeStream(editor.getAssets().open("stickers/sticker_1.png"));
        // The text sticker lies over the middle of the first one.
        assertEquals(sticker.getPixel(64, 64), picture.getPixel(w / 2, h / 2 + h * 3 / 20));
        assertTrue(ShatterTest.count(picture, Color.WHITE) > 100);
        assertEquals(0, ShatterTest.count(picture, 0xFFFFD600));  // no border

        ImageView full = (ImageView) ((ViewGroup) Robolectric.buildActivity(FullScreenImageActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // FullScreenImageActivity starts here with no extras, yet it shows the same bitmap, so the
        // picture reaches it by some path other than the intent.
        assertTrue(((BitmapDrawable) full.getDrawable()).getBitmap().sameAs(picture));
    }

    @Test
    public void exitDialogClosesTheScreensOnYesOnly() {
        // FaceActivity is opened first so that Yes is seen to close it as well; No only dismisses
        // the dialog, and the back key opens the same dialog as img_back.
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        click(R.id.img_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(face.isFinishing());
        assertTrue(editor.isFinishing());
    }
}
