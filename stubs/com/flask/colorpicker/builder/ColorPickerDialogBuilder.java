// Stand-in for the colour picker library, which no registry serves here: an AlertDialog with a
// ColorPickerView; OK hands the selected colour to the positive listener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Keeps settings until build(), which wraps a new ColorPickerView in an AlertDialog; the positive
 * button then hands the view's selected colour and its whole hue array to the positive listener.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    // Only the flower wheel is drawn.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        ColorPickerView view = new ColorPickerView(builder.getContext(), density, selectedListener);
        builder.setView(view);
        builder.setPositiveButton(positiveText, (dialog, which) ->
                positiveListener.onClick(dialog, view.getSelectedColor(), view.getAllColors()));
        return builder.create();
    }
}
