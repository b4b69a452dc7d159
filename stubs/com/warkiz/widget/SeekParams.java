// Stand-in for the IndicatorSeekBar library, which no registry serves here.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
