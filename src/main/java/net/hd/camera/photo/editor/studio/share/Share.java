package net.hd.camera.photo.editor.studio.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import net.hd.camera.photo.editor.studio.shattering.activity.FaceActivity;

/**
 * State shared by the screens of the app.
 */
public class Share {
    public static int screenWidth, screenHeight;
    // Saved pictures go into a folder of their own in the shared Pictures folder.
    public static String IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Shatter Effect";
    public static String Fragment;
    public static int flag;

    /**
     * A dialog that shows the message and cannot be cancelled. The caller shows and dismisses it.
     */
    public static Dialog showProgress(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * When Android killed the process and restored the given screen, the shared state is gone
     * (screenWidth is 0 again): the app starts again from its launch screen.
     */
    public static void RestartApp(Activity activity) {
        if (screenWidth == 0) {
            Intent intent = new Intent(activity, FaceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
