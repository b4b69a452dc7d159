package net.hd.camera.photo.editor.studio.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;

import net.hd.camera.photo.editor.studio.share.Share;

/**
 * Shows the picture saved last, the newest file in Share.IMAGE_PATH.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        File[] files = new File(Share.IMAGE_PATH).listFiles();
        if (files != null && files.length > 0) {
            // Names are yyyyMMdd_HHmmss.png, so the newest sorts last.
            Arrays.sort(files);
            image.setImageBitmap(BitmapFactory.decodeFile(files[files.length - 1].getPath()));
        }
    }
}
