/*
 * Callbacks for a draft list: item clicks with position and DraftDb, and multiple-selection
 * toggling.
 */
package com.alnonex.myapplication.listeners;

import com.alnonex.myapplication.model.DraftDb;

public interface OnDraftClick {

    //on single item click
    public void onClick(int position,  DraftDb draft);

    public void onMultipleSelectionDisable();

    public void onMultipleSelectionEnable();
}
