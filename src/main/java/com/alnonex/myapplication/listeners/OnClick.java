/*
 * Callback for an item click, passing its position and a name.
 */
package com.alnonex.myapplication.listeners;

public interface OnClick {
    public void onClick(int pos,String name);
}
