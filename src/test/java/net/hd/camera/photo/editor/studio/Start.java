/*
 * Runs the app's launcher activity under Robolectric with native graphics and saves a picture of
 * it. The package manager gives the launch intent, whose component class name is loaded by
 * reflection and driven through setup. The activity's decor view is then drawn into a bitmap of
 * its own size, which is written as a PNG.
 */
package net.hd.camera.photo.editor.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the screen that the manifest names as the launcher, prints its name and saves
 * a picture of it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = launch.getComponent().getClassName();
        // asSubclass throws if the named class is not an Activity; passing the launch intent lets
        // the activity read it through getIntent.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + name);
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this needs setup to have laid out the
        // decor view first.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the test run's working directory, and
        // FileOutputStream throws unless the target folder already exists.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
