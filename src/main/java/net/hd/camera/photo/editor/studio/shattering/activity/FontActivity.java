/*
 * Draws the trimmed text in white at 96 pixels into a bitmap sized to fit it. The bitmap is stored
 * in Share.TEXT_DRAWABLE as a DrawableSticker and Share.FONT_FLAG is set, then the screen closes.
 * Text that is empty after trimming keeps the screen open and shows a message.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.hd.camera.photo.editor.studio.shattering.StickerView.DrawableSticker;
import net.hd.camera.photo.editor.studio.shattering.share.Share;

/**
 * Takes a text and hands it to the editor as a text sticker.
 */
public class FontActivity extends AppCompatActivity {
    EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        et_text = new EditText(this);
        et_text.setHint("Text");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        layout.addView(et_text);
        layout.addView(done);
        setContentView(layout);
    }

    private void done() {
        String text = et_text.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Enter a text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured advance, and the height runs from ascent, which is negative,
        // to descent. Example: with ascent -90 and descent 24 the bitmap is 114 pixels tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the tallest glyphs on row 0, so nothing is cut off
        // at the top.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        // The editor adds the sticker in onResume.
        Share.TEXT_DRAWABLE = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
        Share.FONT_FLAG = true;
        finish();
    }
}
