/*
 * Callbacks for a dialog's cancel, draft and home choices, one method each.
 */
package com.alnonex.myapplication.listeners;

public interface OnDialogClicks {
    void onCanceClick();
    void onDraftClick();
    void onHomeClick();
}
