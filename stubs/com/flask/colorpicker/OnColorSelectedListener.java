// Stand-in for the colour picker library, which no registry serves here.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
