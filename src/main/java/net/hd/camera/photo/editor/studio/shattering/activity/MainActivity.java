/*
 * Runs the shatter-effect editing screen. It decodes a cropped picture from a folder named by the
 * launching intent, runs a Shatter filter on it off the main thread, shows the result and sizes
 * the image, frame and sticker layers to match. Each later change to the count, X, rotation,
 * shattered-block or back-colour settings is written into the one filter object, and a changestyle
 * task then reapplies the filter to the unchanged source bitmap. Stickers, text from the font
 * screen, the frame screen and the photo pickers feed in through static fields and two Share
 * classes. Saving captures the image container into a bitmap and writes a PNG in a background
 * task.
 */
package net.hd.camera.photo.editor.studio.shattering.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.hd.camera.photo.editor.studio.R;
import net.hd.camera.photo.editor.studio.activity.FullScreenImageActivity;
import net.hd.camera.photo.editor.studio.color.adapter.StickerAdapter_Assets;
import net.hd.camera.photo.editor.studio.color.share.StickerModel_Assets;
import net.hd.camera.photo.editor.studio.image.ImagePicker;
import net.hd.camera.photo.editor.studio.model.StickerModel;
import net.hd.camera.photo.editor.studio.share.DisplayMetricsHandler;
import net.hd.camera.photo.editor.studio.share.Share;
import net.hd.camera.photo.editor.studio.shattering.StickerView.DrawableSticker;
import net.hd.camera.photo.editor.studio.shattering.StickerView.StickerView;
import net.hd.camera.photo.editor.studio.shattering.effect.Filter;
import net.hd.camera.photo.editor.studio.shattering.effect.Shatter;

/**
 * Handles every tool-bar tap itself through onClick, switching on the view id, while the seek
 * bars, dialogs and sticker strip use their own listeners.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate to this instance and used as the context for dialogs, tasks and intents;
     * being static, it is reachable as MainActivity.activity.
     */
    public static Activity activity;
    TextView txtgallery, txttools, txtframe, txtsticker, txttext;
    ImageView img_gallery, img_frame, img_sticker, img_addtext, img_tools, img_rotate, img_threerotate, img_back, img_cubebackcolor, img_completeEdit;
    ImageView effectedImage, iv_cancel;
    /**
     * Static frame layer, sized to the image's measured size by the frame tab and to the final
     * image size in the first-load onPreDraw.
     */
    public static ImageView frameimage;
    /**
     * Both start true, so the first tap on each toggle sends false to the filter.
     */
    private boolean rotateBlocks = true;
    private boolean shatteredBlocks = true;
    private ArrayList<StickerModel> list = new ArrayList<>();
    LinearLayout ShatteroptionLayout, rotateLayout, threed_rotateLayout, bottomoptions, setheightlayout;
    RelativeLayout effectimageLayout;
    /**
     * Displayed image size, written once in the first-load onPreDraw and then given to the image,
     * the container, the frame layer and the sticker layer.
     */
    int imgFinalHeight = 0;
    int imgFinalWidth = 0;
    /**
     * Output of the first filter run only; later runs write changedBitmap, so bm keeps the first
     * result.
     */
    Bitmap bm;
    /**
     * Request codes passed to requestPermissions; the two values only tell the requests apart.
     */
    private final int STORAGE_PERMISSION_CODE = 0x23;
    private final int CAMERA_PERMISSION_CODE = 0x22;
    /**
     * Static sticker layer, sized to the image in onPreDraw, which receives asset stickers from
     * the strip and text stickers from the font screen.
     */
    public static StickerView stickerView;
    RecyclerView rv_sticker;
    private AssetManager assetManager;
    IndicatorSeekBar seekBarcount, seekBarx;
    /**
     * Static list of every sticker added on this screen, text or asset, kept in step with each
     * addSticker call.
     */
    public static List<DrawableSticker> drawables_sticker = new ArrayList<>();
    /**
     * changedBitmap holds the latest reapplied result; bitmap is the decoded source that every
     * filter run starts from, and only init assigns it.
     */
    Bitmap changedBitmap;
    Bitmap bitmap;
    /**
     * One filter instance whose parameter arrays are edited in place by the listeners before each
     * rerun.
     */
    Filter filter;

    private Animation bottomUp;
    LinearLayout ll_row_sticker;

    /**
     * Last values reported while dragging; they reach the filter only when the finger lifts.
     */
    int progress_of_count, progress_of_X;
    /**
     * Asset stickers for the strip; GetSticker replaces it with a new list on each load.
     */
    private ArrayList<StickerModel_Assets> stickerarray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        activity = MainActivity.this;

        filter = new Shatter();
        // firstload reads Share.screenWidth to size the image, so the screen size is stored before
        // init starts that task.
        Share.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Share.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // findview has to run first: init starts firstload, which writes to these views, and
        // setListener attaches listeners to them.
        findview();
        init();
        setListener();
    }

    /**
     * Looks up every view once and keeps it in a field; the sticker strip gets a horizontal
     * LinearLayoutManager so it scrolls sideways.
     */
    private void findview() {
        ll_row_sticker = findViewById(R.id.ll_row_sticker);
        iv_cancel = findViewById(R.id.iv_cancel);

        txtgallery = findViewById(R.id.txtgallery);
        txttools = findViewById(R.id.txttools);

        txtframe = findViewById(R.id.txtframe);
        txtsticker = findViewById(R.id.txtsticker);
        txttext = findViewById(R.id.txttext);

        img_back = findViewById(R.id.img_back);
        effectedImage = findViewById(R.id.ShatterImage);

        img_gallery = findViewById(R.id.gallery);
        img_addtext = findViewById(R.id.addtext);
        img_frame = findViewById(R.id.frame);

        img_sticker = findViewById(R.id.sticker);
        img_tools = findViewById(R.id.tools);
        ShatteroptionLayout = findViewById(R.id.Shatteroption);
        rotateLayout = findViewById(R.id.rotateLayout);
        threed_rotateLayout = findViewById(R.id.threed_rotateLayout);
        img_rotate = findViewById(R.id.img_rotate);
        img_threerotate = findViewById(R.id.img_threerotate);
        img_cubebackcolor = findViewById(R.id.img_cubebackcolor);
        seekBarcount = findViewById(R.id.seekbarcount);
        seekBarx = findViewById(R.id.seekbarx);
        frameimage = findViewById(R.id.frameimage);
        img_completeEdit = findViewById(R.id.completeEdit);
        effectimageLayout = findViewById(R.id.effectView);

        stickerView = findViewById(R.id.stickerView);


        bottomoptions = findViewById(R.id.bottomoptions);
        setheightlayout = findViewById(R.id.setheightlayout);

        rv_sticker = findViewById(R.id.rv_sticker);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sticker.setLayoutManager(linearLayoutManager);

        assetManager = getAssets();
    }

    /**
     * Clears shared stickers when a new photo was chosen, decodes the cropped picture, then starts
     * the first filter run.
     */
    private void init() {
        // photochangeflag marks a newly chosen photo; the static sticker list is emptied and the
        // flag reset, so the clearing happens once per change.
        if (net.hd.camera.photo.editor.studio.shattering.share.Share.photochangeflag) {
            StickerView.mStickers.clear();
            net.hd.camera.photo.editor.studio.shattering.share.Share.photochangeflag = false;
        }
        // The extra names a folder that holds profile.png. If the extra is absent or the file
        // cannot be read, bitmap is not assigned here and the error is only printed.
        if (getIntent().hasExtra("cropfile")) {
            File f = new File(getIntent().getStringExtra("cropfile"), "profile.png");
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The filter runs on a background thread and the image appears when it finishes.
        new firstload().execute();

        list.clear();
    }

    private void setListener() {
        img_back.setOnClickListener(this);
        img_tools.setOnClickListener(this);
        img_gallery.setOnClickListener(this);
        img_sticker.setOnClickListener(this);
        img_frame.setOnClickListener(this);
        img_addtext.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        rotateLayout.setOnClickListener(this);
        threed_rotateLayout.setOnClickListener(this);
        img_cubebackcolor.setOnClickListener(this);
        img_completeEdit.setOnClickListener(this);


        // Each seek bar only records its value while moving and reruns the filter once, when the
        // finger lifts, so one drag starts one task rather than one per step.
        seekBarcount.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                progress_of_count = seekParams.progress;

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Replaces the first int parameter with the new count, passed together with 2 and
                // 100, then reapplies the filter to the source bitmap.
                filter.intPar[0] = new Filter.IntParameter("Count", progress_of_count, 2, 100);
                new changestyle().execute();
            }
        });
        seekBarx.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                progress_of_X = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Same for the second int parameter, named X with a percent unit and passed with 0
                // and 100.
                filter.intPar[1] = new Filter.IntParameter("X", "%", progress_of_X, 0, 100);
                new changestyle().execute();
            }
        });

    }

    /**
     * Opens the picker through ImagePicker; the chosen image comes back in onActivityResult. Any
     * exception is printed and the tap does nothing more.
     */
    private void showCamera() {
        try {
            ImagePicker.pickImage(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a successful pick only: it turns the returned Uri into a file and, if that file
     * exists, opens the crop screen with its path. Cancelled results, a null Uri or a missing file
     * are dropped without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            final Uri uri = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);

            if (uri != null) {
                // Only the Uri's path part is used as a file path; if no file is found there,
                // nothing happens.
                File file = new File(uri.getPath());
                if (file.exists()) {

                    // The path is also stored in the shattering Share before the crop screen
                    // opens.
                    net.hd.camera.photo.editor.studio.shattering.share.Share.imageUrl = file.getAbsolutePath();

                    Intent intent = new Intent(MainActivity.this, CropImageActivity.class);
                    intent.putExtra("selected_phone_image", file.getAbsolutePath());
                    // SINGLE_TOP reuses a CropImageActivity already at the top of the stack
                    // instead of starting another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Dispatches every bottom-bar and toolbar tap by view id. The five tab cases tint the chosen
     * icon and label yellow and the other four grey, then show or hide the shatter panel, the
     * sticker strip and the cancel button before doing their own action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery:
                img_gallery.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
                img_tools.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_frame.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_addtext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);

                txtgallery.setTextColor(getResources().getColor(R.color.yellowcolor));
                txttools.setTextColor(getResources().getColor(R.color.greycolor));
                txttext.setTextColor(getResources().getColor(R.color.greycolor));
                txtframe.setTextColor(getResources().getColor(R.color.greycolor));
                txtsticker.setTextColor(getResources().getColor(R.color.greycolor));

                ShatteroptionLayout.setVisibility(View.GONE);

                rv_sticker.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);

                // Opens the bottom dialog that offers Camera or Gallery as the source for a new
                // photo.
                OptionDialog();
                break;

            case R.id.tools:
                ShatteroptionLayout.setVisibility(View.VISIBLE);

                rv_sticker.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.VISIBLE);

                img_gallery.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_tools.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
                img_frame.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_addtext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);

                txtgallery.setTextColor(getResources().getColor(R.color.greycolor));
                txttools.setTextColor(getResources().getColor(R.color.yellowcolor));
                txttext.setTextColor(getResources().getColor(R.color.greycolor));
                txtframe.setTextColor(getResources().getColor(R.color.greycolor));
                txtsticker.setTextColor(getResources().getColor(R.color.greycolor));

                ShatteroptionLayout.setVisibility(View.VISIBLE);


                // The panel slides in from the bottom each time this tab is tapped, even when it
                // is already open.
                bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                ShatteroptionLayout.startAnimation(bottomUp);

                break;

            case R.id.frame:
                img_gallery.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_tools.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_frame.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
                img_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_addtext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);

                txtgallery.setTextColor(getResources().getColor(R.color.greycolor));
                txttools.setTextColor(getResources().getColor(R.color.greycolor));
                txttext.setTextColor(getResources().getColor(R.color.greycolor));
                txtframe.setTextColor(getResources().getColor(R.color.yellowcolor));
                txtsticker.setTextColor(getResources().getColor(R.color.greycolor));

                ShatteroptionLayout.setVisibility(View.GONE);

                // Sizes the frame layer to the image as currently measured, so the frame chosen on
                // FrameActivity covers the same area as the picture.
                frameimage.getLayoutParams().height = effectedImage.getMeasuredHeight();
                frameimage.getLayoutParams().width = effectedImage.getMeasuredWidth();

                ShatteroptionLayout.setVisibility(View.GONE);

                rv_sticker.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);

                startActivity(new Intent(activity, FrameActivity.class));

                break;

            case R.id.addtext:

                img_gallery.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_tools.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_frame.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_addtext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.yellowcolor), PorterDuff.Mode.SRC_IN);

                txtgallery.setTextColor(getResources().getColor(R.color.greycolor));
                txttools.setTextColor(getResources().getColor(R.color.greycolor));
                txttext.setTextColor(getResources().getColor(R.color.yellowcolor));
                txtframe.setTextColor(getResources().getColor(R.color.greycolor));
                txtsticker.setTextColor(getResources().getColor(R.color.greycolor));

                ShatteroptionLayout.setVisibility(View.GONE);

                rv_sticker.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);


                // Text made on the font screen comes back through Share.FONT_FLAG and
                // TEXT_DRAWABLE, which onResume reads.
                startActivity(new Intent(activity, FontActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.sticker:
                img_gallery.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_tools.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_frame.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);
                img_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
                img_addtext.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.greycolor), PorterDuff.Mode.SRC_IN);

                txtgallery.setTextColor(getResources().getColor(R.color.greycolor));
                txttools.setTextColor(getResources().getColor(R.color.greycolor));
                txttext.setTextColor(getResources().getColor(R.color.greycolor));
                txtframe.setTextColor(getResources().getColor(R.color.greycolor));
                txtsticker.setTextColor(getResources().getColor(R.color.yellowcolor));


                ShatteroptionLayout.setVisibility(View.GONE);

                rv_sticker.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.VISIBLE);


                // The strip is rebuilt from the asset folder on every tap of this tab.
                LoadSticker();

                break;
            case R.id.iv_cancel:
                iv_cancel.setVisibility(View.GONE);
                ShatteroptionLayout.setVisibility(View.GONE);
                rv_sticker.setVisibility(View.GONE);

                break;
            case R.id.img_cubebackcolor:
                // Only the ok button changes the image: it stores the picked colour as the
                // filter's back colour and reapplies the filter. Picking a colour without ok, or
                // cancelling, leaves the image unchanged.
                ColorPickerDialogBuilder
                        .with(MainActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                filter.colorPar[0] = new Filter.BackColorParameter(selectedColor);

                                new changestyle().execute();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;

            case R.id.rotateLayout:

                // rotateBlocks holds the value last sent to boolPar[0]. The icon shows "box" when
                // rotation is off and "rotate" when it is on.
                if (rotateBlocks) {
                    img_rotate.setImageResource(R.drawable.box);
                    rotateBlocks = false;

                    filter.boolPar[0] = new Filter.BoolParameter("Rotate Blocks", false);
                    new changestyle().execute();

                } else {
                    rotateBlocks = true;
                    img_rotate.setImageResource(R.drawable.rotate);

                    filter.boolPar[0] = new Filter.BoolParameter("Rotate Blocks", true);
                    new changestyle().execute();


                }
                break;

            case R.id.threed_rotateLayout:

                // Same toggle as rotateLayout, for boolPar[1]. shatteredBlocks holds the last value
                // sent.
                if (shatteredBlocks) {
                    img_threerotate.setImageResource(R.drawable.box);
                    shatteredBlocks = false;
                    filter.boolPar[1] = new Filter.BoolParameter("Shattered Blocks", false);
                    new changestyle().execute();

                } else {
                    shatteredBlocks = true;
                    img_threerotate.setImageResource(R.drawable.rotate);

                    filter.boolPar[1] = new Filter.BoolParameter("Shattered Blocks", true);
                    new changestyle().execute();

                }
                break;

            case R.id.completeEdit:
                iv_cancel.setVisibility(View.GONE);
                ShatteroptionLayout.setVisibility(View.GONE);
                rv_sticker.setVisibility(View.GONE);

                // When storage permission is not held, the request is sent and nothing is saved on
                // this tap; the panels are hidden either way.
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                    saveImage();
                }
                break;

            case R.id.img_back:
                ShatteroptionLayout.setVisibility(View.GONE);
                rv_sticker.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);
                // Goes through the exit dialog in onBackPressed instead of closing at once.
                onBackPressed();
                break;
        }
    }

    /**
     * Shows a full-width dialog docked at the bottom with Camera, Gallery and cancel buttons; each
     * button closes the dialog before acting.
     */
    public void OptionDialog() {
        final View view = getLayoutInflater().inflate(R.layout.option_dialog, null);
        Button btn_camera = view.findViewById(R.id.change_bg);
        Button btn_gallery = view.findViewById(R.id.change_fg);
        Button canceloption = view.findViewById(R.id.cancel_option);
        final Dialog mBottomSheetDialog = new Dialog(MainActivity.this, R.style.DialogAnimation);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        btn_camera.setText("Camera");
        btn_gallery.setText("Gallery");

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Camera path: once the permission check passes, sets the shared
                // is_camera_background flag and opens the picker.
                if (checkAndRequestPermissions(CAMERA_PERMISSION_CODE)) {
                    net.hd.camera.photo.editor.studio.shattering.share.Share.is_camera_background = true;
                    showCamera();

                }
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Gallery path: asks for garbage collection, then finishes any open FaceActivity
                // and AlbumImagesActivity before starting a new FaceActivity, so earlier copies do
                // not stay open behind it.
                System.gc();
                Runtime.getRuntime().gc();
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {

                    if (FaceActivity.faceActivity != null) {
                        FaceActivity.faceActivity.finish();
                    }

                    if (AlbumImagesActivity.activity != null) {
                        AlbumImagesActivity.activity.finish();
                    }

                    Intent intent = new Intent(activity, FaceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }


            }
        });
        canceloption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also resets Share.flag to 0.
                Share.flag = 0;
                mBottomSheetDialog.dismiss();
            }
        });


    }

    //----------------------------- perform some shatter on image -----------------------------------------------------------
    public class firstload extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog for the first run; onPostExecute shows and sizes the result only while
         * this dialog is still showing.
         */
        Dialog saveDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = Share.showProgress(activity, "Processing...");
            saveDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; the filter reads the source bitmap and its output is kept
            // in bm for the image view.
            bm = filter.Apply(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // If the dialog was already dismissed, the result is neither shown nor laid out; a
            // null result also leaves the screen as it was.
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
                if (bm != null) {
                    effectedImage.setImageBitmap(bm);

                    // fit the image to the screen width, keeping its aspect ratio
                    int height = (int) Math.ceil((float) Share.screenWidth * effectedImage.getDrawable().getIntrinsicHeight() / effectedImage.getDrawable().getIntrinsicWidth());
                    // Example: a screen width of 1080 and a 2000 by 1500 image give ceil(1080 *
                    // 1500 / 2000) = 810 pixels of height; the width is settled later in
                    // onPreDraw.
                    effectedImage.getLayoutParams().height = height;
                    // The measured size is known only after the next layout pass, so the rest of
                    // the sizing waits for a pre-draw callback.
                    effectedImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {


                            // Removed first so the sizing runs once, not before every frame.
                            effectedImage.getViewTreeObserver().removeOnPreDrawListener(this);


                            imgFinalHeight = effectedImage.getMeasuredHeight();
                            imgFinalWidth = effectedImage.getMeasuredWidth();
                            // A requested height larger than the measured width means a tall
                            // picture, so the width is recomputed from the measured height at the
                            // same ratio. Example: a 1000 by 2000 image on a 1080-wide screen asks
                            // for 2160; if the view is measured 1500 high, the width becomes
                            // ceil(1500 * 1000 / 2000) = 750.
                            if (height > imgFinalWidth) {
                                imgFinalWidth = (int) Math.ceil((float) imgFinalHeight * effectedImage.getDrawable().getIntrinsicWidth() / effectedImage.getDrawable().getIntrinsicHeight());

                            }
                            effectedImage.getLayoutParams().width = imgFinalWidth;

                            // The container, the frame layer and the sticker layer get the same
                            // size, each centred in its parent, so all three line up with the
                            // picture.
                            RelativeLayout.LayoutParams paramsimg = new RelativeLayout.LayoutParams(imgFinalWidth, imgFinalHeight);
                            paramsimg.addRule(RelativeLayout.CENTER_IN_PARENT);
                            effectimageLayout.setLayoutParams(paramsimg);


                            RelativeLayout.LayoutParams paramsfp = new RelativeLayout.LayoutParams(imgFinalWidth, imgFinalHeight);
                            paramsfp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            frameimage.setLayoutParams(paramsfp);

                            RelativeLayout.LayoutParams paramssticker = new RelativeLayout.LayoutParams(imgFinalWidth, imgFinalHeight);
                            paramssticker.addRule(RelativeLayout.CENTER_IN_PARENT);
                            stickerView.setLayoutParams(paramssticker);

                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });

                }
            }

        }
    }
    //--------------------------------------- Create a new style using seekbar Count ---------------------------------------

    public class changestyle extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog for one rerun. Tasks started by quick successive changes run one after
         * another, since execute uses the serial executor, and the last to finish sets the image.
         */
        Dialog saveDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = Share.showProgress(activity, "Processing...");
            saveDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts from the source bitmap rather than the last result, so the output reflects
            // the current parameter set and earlier runs do not build up.
            changedBitmap = filter.Apply(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
                // Only the bitmap is swapped; the layer sizes set by firstload are kept.
                effectedImage.setImageBitmap(changedBitmap);
            }
        }
    }

    //----------------------------------------- Method to save the Final Image ---------------------------------------------
    private void saveImage() {
        // Sticker handles are hidden first so they are not captured in the saved picture.
        stickerView.setControlItemsHidden();
        effectimageLayout.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is turned off, because turning the cache
        // off discards it.
        net.hd.camera.photo.editor.studio.shattering.share.Share.EDITED_IMAGE = Bitmap.createBitmap(effectimageLayout.getDrawingCache());
        effectimageLayout.setDrawingCacheEnabled(false);
        // The copy waits in EDITED_IMAGE, where the saveImage task picks it up on the main thread.
        new saveImage().execute();
    }

    //---------------------------------------- Create a new AsyncTask to save image ----------------------------------------

    public class saveImage extends AsyncTask<Void, Void, Void> {
        /**
         * finalBmp is taken from EDITED_IMAGE in onPreExecute; saved starts false and is set from
         * the result of compress.
         */
        Bitmap finalBmp;
        Dialog saveDialog;
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = Share.showProgress(activity, "Saving...");
            saveDialog.show();
            finalBmp = net.hd.camera.photo.editor.studio.shattering.share.Share.EDITED_IMAGE;
        }

        @Override
        protected Void doInBackground(Void... params) {
            File pictureFile, f;

            // Creates the output folder when it does not exist yet.
            f = new File(Share.IMAGE_PATH);
            if (!f.exists()) {
                f.mkdirs();
            }

            // Names use the time to the second, so two saves within one second share a name and
            // the later write replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                // With no captured bitmap nothing is written, and onPostExecute says so.
                if (finalBmp == null) {
                    return null;
                }

                pictureFile = new File(f, timeStamp + ".png");
                if (!pictureFile.exists()) {
                    pictureFile.createNewFile();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream mFileOutStream = null;
            try {
                mFileOutStream = new FileOutputStream(pictureFile);
                // PNG is lossless, so the quality value of 100 has no effect; saved is false when
                // compress reports failure.
                saved = finalBmp.compress(Bitmap.CompressFormat.PNG, 100, mFileOutStream);
                mFileOutStream.close();
                // Asks the media scanner to index the new file so gallery apps can list it; both
                // callbacks do nothing.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{pictureFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            } catch (Exception e) {
                // Any error while writing or scanning marks the save as failed.
                saved = false;
                e.printStackTrace();
            } finally {
                // Closes the stream on the error path as well, after an error partway through
                // writing.
                try {
                    if (null != mFileOutStream) {
                        mFileOutStream.flush();
                        mFileOutStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
                // Share.Fragment is set whether or not the save worked.
                Share.Fragment = "MyPhotosFragment";
                if (saved) {
                    nextActivity();
                } else {
                    Toast.makeText(activity, "Image not saved", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Reports success and opens FullScreenImageActivity with an empty avairy extra and the
     * slide-in animation.
     */
    private void nextActivity() {
        Toast.makeText(activity, "Image save successfully", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("avairy", "");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    /**
     * Returns false, after requesting both storage permissions under the given code, only when
     * write and read are both denied; if either one is granted it returns true. The answer arrives
     * later with permissionId as its request code.
     */
    private boolean checkAndRequestPermissions(int permissionId) {
        /* For Storage permission */

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            /* If storage permission is denied then request for permission */
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionId);
            /* permission not granted */
            return false;
        }
        return true;
    }

    /**
     * Back never closes the screen directly: it shows a centred exit dialog nine tenths of the
     * screen wide. Yes finishes any open FaceActivity and AlbumImagesActivity and then this
     * screen; No only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_exit);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout btn_no = dialog.findViewById(R.id.btn_no);
        LinearLayout btn_yes = dialog.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(v -> dialog.dismiss());
        btn_yes.setOnClickListener(view -> {
            dialog.dismiss();

            if (FaceActivity.faceActivity != null) {
                FaceActivity.faceActivity.finish();
            }

            if (AlbumImagesActivity.activity != null) {
                AlbumImagesActivity.activity.finish();
            }

            finish();
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Takes in text made on the font screen once: FONT_FLAG is cleared before the TEXT_DRAWABLE
     * sticker is tagged text and added to the sticker layer and the static list, and the sticker
     * flags are raised. Share.RestartApp then runs on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (net.hd.camera.photo.editor.studio.shattering.share.Share.FONT_FLAG) {
            net.hd.camera.photo.editor.studio.shattering.share.Share.FONT_FLAG = false;

            DrawableSticker drawable = net.hd.camera.photo.editor.studio.shattering.share.Share.TEXT_DRAWABLE;
            drawable.setTag("text");
            stickerView.addSticker(drawable);
            drawables_sticker.add(drawable);
            net.hd.camera.photo.editor.studio.shattering.share.Share.isStickerAvail = true;
            net.hd.camera.photo.editor.studio.shattering.share.Share.isStickerTouch = true;
        }


        Share.RestartApp(activity);
    }

    /**
     * Starts the asset load; the strip is filled when GetSticker finishes.
     */
    private void LoadSticker() {
        new GetSticker().execute();
    }

    /**
     * Loads every file in the stickers asset folder as a Drawable, in numeric order, and binds
     * them to the horizontal strip.
     */
    private class GetSticker extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the screen waits until the load ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A new list each time, so that the strip holds each sticker once.
            stickerarray = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An IOException ends the loop; stickers read before it stay in the list and are
                // still shown.
                String[] names = assetManager.list("stickers");
                // Sorted by number, so the strip shows sticker_2 before sticker_10, not in plain
                // text order.
                sortArray(names, "sticker_");

                for (int i = 0; i < names.length; i++) {
                    InputStream in = assetManager.open("stickers/" + names[i]);
                    Drawable drawable = Drawable.createFromStream(in, null);
                    in.close();
                    StickerModel_Assets cd = new StickerModel_Assets();
                    cd.setDrawable(drawable);
                    stickerarray.add(cd);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            StickerAdapter_Assets stickerAdapter = new StickerAdapter_Assets(MainActivity.this, stickerarray);
            rv_sticker.setAdapter(stickerAdapter);
            stickerAdapter.setEventListener(new StickerAdapter_Assets.EventListener() {
                @Override
                public void onItemViewClicked(int position) {
                    // Each tap wraps the same Drawable in a new DrawableSticker, so one asset can
                    // be added many times; these are tagged cartoon, while font stickers are
                    // tagged text.
                    DrawableSticker sticker = new DrawableSticker(stickerarray.get(position).getDrawable());
                    sticker.setTag("cartoon");
                    stickerView.addSticker(sticker);
                    drawables_sticker.add(sticker);
                    net.hd.camera.photo.editor.studio.shattering.share.Share.isStickerAvail = true;
                    net.hd.camera.photo.editor.studio.shattering.share.Share.isStickerTouch = true;
                    stickerView.setLocked(false);
                }

                @Override
                public void onDeleteMember(int position) {

                }
            });

        }
    }

    // sorts asset names by the number following the given prefix
    private void sortArray(@NonNull String[] array, final String prefix) {
        // Example: sticker_12.png splits on the prefix to 12.png, then on the dot to 12, and
        // parses as 12. Every name must hold the prefix followed by digits, or split leaves no
        // second part or parseInt throws.
        Arrays.sort(array, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.compare(Integer.parseInt(o1.split(prefix)[1].split("\\.")[0]), Integer.parseInt(o2.split(prefix)[1].split("\\.")[0]));
            }
        });
    }
}
