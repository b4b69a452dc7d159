package net.hd.camera.photo.editor.studio.model;

/**
 * A sticker placed on the photo; the editor only keeps and clears a list of them.
 */
public class StickerModel {
}
