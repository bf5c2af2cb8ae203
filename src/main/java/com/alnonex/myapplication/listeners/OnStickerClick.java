package com.alnonex.myapplication.listeners;

/**
 * A category click passes the category's folder name and a sticker click its URL, on separate
 * methods.
 */
public interface OnStickerClick   {

    void onStickerCatClick(String categoryName);
    void onStickerClick(String url);
}
