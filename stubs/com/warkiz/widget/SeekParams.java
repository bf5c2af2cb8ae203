// Stand-in for warkiz IndicatorSeekBar's SeekParams: the progress of one change.
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    public SeekParams(int progress) {
        this.progress = progress;
    }
}
