// Stand-in for pikolo's SimpleColorSelectionListener: callers override the callbacks they need.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {
    public void onColorSelected(int color) {
    }

    public void onColorSelectionStart(int color) {
    }

    public void onColorSelectionEnd(int color) {
    }
}
