/*
 * Callback passing a clicked pattern's position, its Bitmap and its name.
 */
package com.alnonex.myapplication.listeners;

import android.graphics.Bitmap;

public interface OnPatternClick {
    void onPatternClick(int pos, Bitmap pattern, String name);
}
