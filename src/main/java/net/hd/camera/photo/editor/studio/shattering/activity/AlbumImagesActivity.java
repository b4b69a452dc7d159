/*
 * Queries MediaStore for the images whose bucket display name equals the "album" extra, newest
 * first by DATE_ADDED. Each one appears as a downsampled thumbnail in a three-column grid through
 * StickerAdapter_Assets. paths and thumbnails are filled together, and only for files that decode,
 * so one adapter position indexes both lists. A tap stores the path in Share.imageUrl and passes
 * it to CropImageActivity as "selected_phone_image". The static activity field holds the instance
 * created last.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.hd.camera.photo.editor.studio.color.adapter.StickerAdapter_Assets;
import net.hd.camera.photo.editor.studio.color.share.StickerModel_Assets;
import net.hd.camera.photo.editor.studio.shattering.share.Share;

/**
 * A grid of the photos of the album named by the extra "album"; a tap opens the crop screen.
 */
public class AlbumImagesActivity extends AppCompatActivity {
    public static Activity activity;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<StickerModel_Assets> thumbnails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        RecyclerView rv_images = new RecyclerView(this);
        rv_images.setLayoutManager(new GridLayoutManager(this, 3));
        setContentView(rv_images);

        // The DATA column gives a file path, which BitmapFactory here and the crop screen open
        // directly.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{getIntent().getStringExtra("album")}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                Bitmap thumbnail = thumbnail(path);
                // A file that does not decode is left out of both lists, which keeps them aligned
                // by index.
                if (thumbnail != null) {
                    paths.add(path);
                    StickerModel_Assets model = new StickerModel_Assets();
                    model.setDrawable(new BitmapDrawable(getResources(), thumbnail));
                    thumbnails.add(model);
                }
            }
            cursor.close();
        }

        StickerAdapter_Assets adapter = new StickerAdapter_Assets(this, thumbnails);
        adapter.setEventListener(new StickerAdapter_Assets.EventListener() {
            @Override
            public void onItemViewClicked(int position) {
                Share.imageUrl = paths.get(position);
                startActivity(new Intent(AlbumImagesActivity.this, CropImageActivity.class)
                        .putExtra("selected_phone_image", Share.imageUrl));
            }

            @Override
            public void onDeleteMember(int position) {
            }
        });
        rv_images.setAdapter(adapter);
    }

    /**
     * The photo decoded at 1/n of its size, about 200 pixels wide; null when it is no picture.
     */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a photo 4000 pixels wide gives 4000 / 200 = 20. BitmapFactory rounds
        // inSampleSize down to a power of two, so it uses 16 and the thumbnail is 250 pixels wide.
        // Photos narrower than 400 pixels give 1 and are decoded at full size. When the bounds
        // pass fails, outWidth is -1, the sample size becomes 1 and the second decode returns
        // null.
        options.inSampleSize = Math.max(1, options.outWidth / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
