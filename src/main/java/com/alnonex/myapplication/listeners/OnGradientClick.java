package com.alnonex.myapplication.listeners;

/**
 * Passes the gradient's space-separated colours, its orientation and its type along with the item
 * position.
 */
public interface OnGradientClick {
    void onGradientClick(int pos, String colors, String orientation, String gradientType);
}
