package com.alnonex.myapplication.listeners;

/**
 * Passes the two gradient colours as strings along with the item position and name.
 */
public interface OnGradientClick {
    void onGradientClick(int pos, String start_color, String end_color, String name);
}
