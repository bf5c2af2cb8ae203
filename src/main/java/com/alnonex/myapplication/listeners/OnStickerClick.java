package com.alnonex.myapplication.listeners;

/**
 * Category clicks and single sticker clicks arrive by URL on separate methods.
 */
public interface OnStickerClick   {

    void onStickerCatClick(String sticker_cat_url);
    void onStickerClick(String url);
}
