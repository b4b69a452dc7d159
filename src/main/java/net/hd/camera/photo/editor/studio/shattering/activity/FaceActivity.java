/*
 * Lists the album names taken from the bucket names of MediaStore images, in sorted order, with
 * "No photos" as the empty view. loadAlbums runs at once when READ_EXTERNAL_STORAGE is granted,
 * and otherwise after the permission callback reports a grant. A denial leaves the list empty. A
 * tap opens AlbumImagesActivity with the name as the "album" extra. faceActivity holds the
 * instance created last, and Share.RestartApp starts this screen.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Launch screen: the albums that hold photos; a tap opens the album's photos.
 */
public class FaceActivity extends AppCompatActivity {
    public static Activity faceActivity;
    private final ArrayList<String> albums = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceActivity = this;
        FrameLayout layout = new FrameLayout(this);
        TextView empty = new TextView(this);
        empty.setText("No photos");
        ListView lv_album = new ListView(this);
        // The ListView shows the text view while the adapter has no rows and hides it once albums
        // arrive.
        lv_album.setEmptyView(empty);
        layout.addView(empty);
        layout.addView(lv_album);
        setContentView(layout);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, albums);
        lv_album.setAdapter(adapter);
        lv_album.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, AlbumImagesActivity.class).putExtra("album", albums.get(position))));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because one permission was requested. An empty result
        // array, as from an interrupted request, loads nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        // A TreeSet keeps one entry per name, sorted. Null names are skipped before adding, since
        // a naturally ordered TreeSet throws on null.
        TreeSet<String> names = new TreeSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null) {
                    names.add(name);
                }
            }
            cursor.close();
        }
        // Clearing first makes a repeated call replace the list instead of appending to it. The
        // adapter shares this list, so notifying it is enough to redraw.
        albums.clear();
        albums.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
