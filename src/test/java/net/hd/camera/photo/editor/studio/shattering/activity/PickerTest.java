/*
 * Follows a photo from the album list to the editor, with a ContentProvider under the media
 * authority answering MediaStore queries from a static row list. FaceActivity lists albums,
 * AlbumImagesActivity lists an album's images that decode, CropImageActivity crops by a drag and
 * starts MainActivity with the folder of profile.png, and the editor clears old stickers and
 * shatters the crop. setUp grants read permission and writes a real PNG and a text file named
 * note.png, so an album holds one picture to keep and one to drop. Other tests cover an empty
 * media store, a file that is no picture and the editor's gallery dialog.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import net.hd.camera.photo.editor.studio.R;
import net.hd.camera.photo.editor.studio.shattering.StickerView.*;
import net.hd.camera.photo.editor.studio.shattering.effect.Shatter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /** Stands in for the phone's media store: rows of album and path, filtered by the album asked for. */
    public static class Media extends ContentProvider {
        /**
         * Each row is {album name, file path}; the list is static, so setUp clears it and each
         * test fills it before the screens query.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // Null selection args return every row, as the album list asks; otherwise only
                // rows whose album equals the first argument.
                if (args == null || args[0].equals(row[0])) {
                    // Only one value is added per row: the path when the first projected column is
                    // DATA, otherwise the album name; a projection of more than one column makes
                    // addRow throw, since MatrixCursor needs one value per column.
                    cursor.addRow(new Object[]{projection[0].equals(MediaStore.Images.Media.DATA) ? row[1] : row[0]});
                }
            }
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    File photo, text;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            EditorTest.PHOTO.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        text = new File(photo.getParent(), "note.png");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        Media.rows.clear();
        // Registers the provider under the authority media, the one MediaStore content URIs use.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    static Intent next(Activity activity, Class<?> expected) {
        // Throws on a null intent if nothing was started, and fails unless the intent targets the
        // expected class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void albumPhotoAndCropLeadToTheEditor() {
        Media.rows.add(new String[]{"Camera", photo.getPath()});
        Media.rows.add(new String[]{"Camera", text.getPath()});
        Media.rows.add(new String[]{"Other", photo.getPath()});
        // A leftover sticker that the editor must drop when it opens a newly cropped photo.
        StickerView.mStickers.add(new DrawableSticker(new ColorDrawable()));

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        ListView albums = (ListView) ((ViewGroup) ((ViewGroup) face.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Three rows across two albums give two entries, Camera and Other.
        assertEquals(2, albums.getCount());
        albums.performItemClick(null, 0, 0);
        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class, next(face, AlbumImagesActivity.class)).setup().get();
        // The file that is no picture is left out.
        assertEquals(1, EditorTest.content(album).getAdapter().getItemCount());
        EditorTest.content(album).findViewHolderForAdapterPosition(0).itemView.performClick();

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, next(album, CropImageActivity.class)).setup().get();
        EditorTest.idle();
        View frame = crop.cropView;
        // shown is where the 160-pixel-wide photo lies in the crop view, and scale turns photo
        // pixels into view pixels.
        float left = crop.cropView.shown.left, top = crop.cropView.shown.top, scale = crop.cropView.shown.width() / 160;
        // Dragging from photo point (40,20) to (120,100) selects an 80 by 80 square.
        EditorTest.touch(frame, MotionEvent.ACTION_DOWN, left + 40 * scale, top + 20 * scale);
        EditorTest.touch(frame, MotionEvent.ACTION_MOVE, left + 120 * scale, top + 100 * scale);
        ((ViewGroup) frame.getParent()).getChildAt(1).performClick();
        assertTrue(crop.isFinishing());

        Intent edit = next(crop, MainActivity.class);
        // CLEAR_TOP makes an editor already in the task receive the intent, with the screens above
        // it closed.
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Bitmap cropped = BitmapFactory.decodeFile(new File(edit.getStringExtra("cropfile"), "profile.png").getPath());
        // Each side may be one pixel off from 80 because the drag goes through a float scale.
        assertTrue(Math.abs(cropped.getWidth() - 80) <= 1 && Math.abs(cropped.getHeight() - 80) <= 1);
        // Crop pixel (40,40) is photo pixel (80,60), so the crop starts at (40,20).
        assertEquals(EditorTest.PHOTO.getPixel(80, 60), cropped.getPixel(40, 40));

        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        EditorTest.idle();
        assertTrue(StickerView.mStickers.isEmpty());
        assertTrue(EditorTest.shown(editor).sameAs(new Shatter().Apply(cropped)));
    }

    @Test
    public void noPhotosAndNoPicture() {
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) face.findViewById(android.R.id.content)).getChildAt(0);
        // With no media rows the first child is visible and the album list is empty.
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
        assertEquals(0, ((ListView) layout.getChildAt(1)).getCount());

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("selected_phone_image", text.getPath())).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals("This file is not a picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryTabOffersCameraGalleryAndCancel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditorTest.idle();
        Dialog dialog = openGallery(editor);
        dialog.findViewById(R.id.cancel_option).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());

        openGallery(editor).findViewById(R.id.change_fg).performClick();
        next(editor, FaceActivity.class);

        openGallery(editor).findViewById(R.id.change_bg).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result starts nothing.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The camera app writes the photo where the intent says.
        File taken = new File(editor.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            EditorTest.PHOTO.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // RESULT_OK with no data is enough: the crop screen gets the absolute path of camera.jpg
        // in the cache folder.
        assertEquals(taken.getAbsolutePath(), next(editor, CropImageActivity.class).getStringExtra("selected_phone_image"));
    }

    static Dialog openGallery(MainActivity editor) {
        // Each call clicks the gallery tab again and returns the newest dialog.
        editor.findViewById(R.id.gallery).performClick();
        EditorTest.idle();
        return ShadowDialog.getLatestDialog();
    }
}
