// Stand-in for warkiz IndicatorSeekBar's OnSeekChangeListener: what IndicatorSeekBar relays.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
