/*
 * Callbacks for a story list: item clicks with position and StoryDb, and multiple-selection
 * toggling.
 */
package com.alnonex.myapplication.listeners;

import com.alnonex.myapplication.model.StoryDb;

public interface OnStoryClick {

    //on single item click
    public void onClick(int position,  StoryDb story);

    public void onMultipleSelectionDisable();

    public void onMultipleSelectionEnable();
}
