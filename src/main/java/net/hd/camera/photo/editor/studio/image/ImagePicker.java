/*
 * Starts the camera app with ACTION_IMAGE_CAPTURE and has it write into camera.jpg in the app's
 * cache through a FileProvider Uri, then checks the result. pickImage must run before
 * getImageFromResult, which takes the arguments of onActivityResult and accepts only request code
 * 234. Both methods find the same file through photoFile.
 */
package net.hd.camera.photo.editor.studio.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into a file in the app's cache.
 */
public class ImagePicker {
    private static final int PICK_IMAGE_ID = 234;

    private static File photoFile(Context context) {
        return new File(context.getCacheDir(), "camera.jpg");
    }

    public static void pickImage(Activity activity) {
        File file = photoFile(activity);
        // The old photo is deleted first, so a cancelled capture cannot leave an earlier picture
        // to be returned as new.
        file.delete();
        // The authority is the package name plus ".provider" and must match a FileProvider that
        // covers the cache folder.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, PICK_IMAGE_ID);
    }

    /**
     * The photo's file Uri when the camera took one, else null.
     */
    public static Uri getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK) {
            return null;
        }
        File file = photoFile(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded. A positive width shows that the camera wrote a readable
        // picture, so an empty or missing file gives null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 ? Uri.fromFile(file) : null;
    }
}
