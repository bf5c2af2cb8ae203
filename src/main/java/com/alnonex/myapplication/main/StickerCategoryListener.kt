/*
 * Handles sticker taps in EditActivity. A category tap builds a StickerAdapter for the
 * "Sticker/<path>" folder, shows it in rvSubSticker in place of rvStickercategory, and gives it a
 * listener. That listener adds each tapped sticker to the editor as clip art through
 * TemplateModel.getDefaultClipArt.
 */
package com.alnonex.myapplication.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.StickerAdapter
import com.alnonex.myapplication.listeners.OnStickerClick
import com.alnonex.myapplication.model.TemplateModel

class StickerCategoryListener(val activity: EditActivity): OnStickerClick {
    override fun onStickerClick(path: String?) {
        TODO("not implemented")
    }

    override fun onStickerCatClick(path: String?) {
        // For example, the category path "emoji" gives the folder "Sticker/emoji".
        activity.stickerSubCategory = StickerAdapter(activity.activity, "Sticker/$path", false)
        activity.findViewById<RecyclerView>(R.id.rvSubSticker).adapter = activity.stickerSubCategory
        activity.stickerSubCategory.onStickerClickListner = object : OnStickerClick {
            override fun onStickerCatClick(path: String?) {
                TODO("not implemented")
            }

            override fun onStickerClick(path: String?) {
                // path!! throws if the sub-sticker adapter reports a null path.
                activity.addClipart(TemplateModel.getDefaultClipArt(path!!))
            }
        }
        activity.findViewById<RecyclerView>(R.id.rvSubSticker).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.rvStickercategory).visibility = View.GONE
    }

}
