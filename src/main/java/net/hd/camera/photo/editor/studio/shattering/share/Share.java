package net.hd.camera.photo.editor.studio.shattering.share;

import android.graphics.Bitmap;

import net.hd.camera.photo.editor.studio.shattering.StickerView.DrawableSticker;

/**
 * State that the shatter screens hand to each other.
 */
public class Share {
    // Set by the crop screen for a new photo; the editor then clears the old stickers.
    public static boolean photochangeflag;
    public static String imageUrl;
    // The composed picture that the editor saves.
    public static Bitmap EDITED_IMAGE;
    // Set by FontActivity; the editor adds TEXT_DRAWABLE as a sticker when it resumes.
    public static boolean FONT_FLAG;
    public static DrawableSticker TEXT_DRAWABLE;
    public static boolean isStickerAvail, isStickerTouch, is_camera_background;
}
