/*
 * Decodes the file named by "selected_phone_image", fits it into CropView and lets the user drag a
 * rectangle that is clipped to the shown photo. Done maps that rectangle back to photo pixels
 * through cropInPhoto and writes the cut-out as crop/profile.png in the app's files directory. It
 * then sets Share.photochangeflag and opens MainActivity with the folder path as "cropfile".
 * CropView reads the outer photo field, so photo must be non-null before the view exists.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.hd.camera.photo.editor.studio.shattering.share.Share;

/**
 * Shows the photo of the extra "selected_phone_image" with a crop frame that the user drags over
 * it; Done opens the editor with the cropped part.
 */
public class CropImageActivity extends AppCompatActivity {
    Bitmap photo;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("selected_phone_image"));
        // The screen finishes before any view is built, so CropView never draws a null photo.
        if (photo == null) {
            Toast.makeText(this, "This file is not a picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this);
        // Height 0 with weight 1 gives the crop view all the height the Done button leaves.
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        layout.addView(done);
        setContentView(layout);
    }

    private void done() {
        RectF crop = cropView.cropInPhoto();
        // Casting truncates the start. Width and height are cut to what remains of the photo and
        // raised to at least 1, since createBitmap rejects a zero size. Example: left 999.6 with
        // width 0.3 in a photo 1000 wide gives left 999, round(0.3) = 0, min(1, 0) = 0 and finally
        // 1.
        int left = (int) crop.left, top = (int) crop.top;
        Bitmap cropped = Bitmap.createBitmap(photo, left, top,
                Math.max(1, Math.min(photo.getWidth() - left, Math.round(crop.width()))),
                Math.max(1, Math.min(photo.getHeight() - top, Math.round(crop.height()))));
        File folder = new File(getFilesDir(), "crop");
        folder.mkdirs();
        // The stream is closed on every path. A false return from compress becomes an IOException,
        // so both failures show the same message and keep this screen open.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "profile.png"))) {
            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException();
            }
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Share.photochangeflag = true;
        // An editor already open beneath closes, and a new one opens with the new photo.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("cropfile", folder.getPath());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * An inner class, so that it can draw and measure the activity's photo.
     */
    class CropView extends View {
        // Where the photo is shown, and the crop frame, in view pixels.
        final RectF shown = new RectF(), frame = new RectF();
        private final Paint paint = new Paint();
        private float startX, startY;

        CropView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 2000×1000 photo in a 1080×1600 view gives scale min(0.54, 1.6) = 0.54, so
            // shown is 1080×540 with its top at 530. The frame starts as the whole shown photo, so
            // Done without a drag keeps the full photo.
            float scale = Math.min((float) w / photo.getWidth(), (float) h / photo.getHeight());
            float width = photo.getWidth() * scale, height = photo.getHeight() * scale;
            shown.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            frame.set(shown);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(photo, null, shown, null);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN stores one corner, and each MOVE spans the frame from that corner to the
            // finger. min and max order the sides, so a drag in any direction works.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                frame.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                // intersect clips the frame to the photo and returns false when the two do not
                // overlap; the frame then falls back to the whole photo.
                if (!frame.intersect(shown)) {
                    frame.set(shown);
                }
                invalidate();
            }
            return true;
        }

        /**
         * The crop frame in the photo's pixels; the whole photo before the view is laid out.
         */
        RectF cropInPhoto() {
            // shown stays empty until onSizeChanged has run.
            if (shown.isEmpty()) {
                return new RectF(0, 0, photo.getWidth(), photo.getHeight());
            }
            // One scale serves both axes because shown keeps the photo's aspect ratio. Example: a
            // photo 2000 wide shown 1080 wide gives about 1.852, so a frame edge 100 view pixels
            // from shown.left maps to about 185 photo pixels.
            float scale = photo.getWidth() / shown.width();
            return new RectF((frame.left - shown.left) * scale, (frame.top - shown.top) * scale,
                    (frame.right - shown.left) * scale, (frame.bottom - shown.top) * scale);
        }
    }
}
