/*
 * Loads each file in assets/frames, sorted by name, as a Drawable and shows them in a three-column
 * grid through StickerAdapter_Assets. A tap sets the chosen drawable on MainActivity.frameimage
 * and closes the screen. An IOException stops the loading, and the grid shows the frames read
 * before it.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.hd.camera.photo.editor.studio.color.adapter.StickerAdapter_Assets;
import net.hd.camera.photo.editor.studio.color.share.StickerModel_Assets;

/**
 * Lists the frames of assets/frames; the chosen one lies over the photo in the editor.
 */
public class FrameActivity extends AppCompatActivity {
    private final ArrayList<StickerModel_Assets> frames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv_frame = new RecyclerView(this);
        rv_frame.setLayoutManager(new GridLayoutManager(this, 3));
        setContentView(rv_frame);
        try {
            String[] names = getAssets().list("frames");
            // Sorting by name sets the order of the grid.
            Arrays.sort(names);
            for (String name : names) {
                StickerModel_Assets frame = new StickerModel_Assets();
                // Each stream is closed right after its decode, also when the decode throws.
                try (InputStream in = getAssets().open("frames/" + name)) {
                    frame.setDrawable(Drawable.createFromStream(in, name));
                }
                frames.add(frame);
            }
        } catch (IOException e) {
            // A failure on any file ends the loop. Frames added before it stay in the list and are
            // still shown.
            e.printStackTrace();
        }
        StickerAdapter_Assets adapter = new StickerAdapter_Assets(this, frames);
        adapter.setEventListener(new StickerAdapter_Assets.EventListener() {
            @Override
            public void onItemViewClicked(int position) {
                MainActivity.frameimage.setImageDrawable(frames.get(position).getDrawable());
                finish();
            }

            @Override
            public void onDeleteMember(int position) {
            }
        });
        rv_frame.setAdapter(adapter);
    }
}
