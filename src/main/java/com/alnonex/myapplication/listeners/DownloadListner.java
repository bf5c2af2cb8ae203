/*
 * Callback reporting whether a download finished successfully, as one boolean.
 */
package com.alnonex.myapplication.listeners;

public interface DownloadListner {
    public void onDownloadComplete(boolean downloadSuccessful);
}
