package com.alnonex.myapplication.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnStickerClick
import com.squareup.picasso.Picasso

class StickerAdapter(
    private var activity: Activity,
    private val path: String?,
    private val isMainCategory: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entry names read once in init from assets.list(path); the adapter never reloads them, so
     * later changes need a new adapter.
     */
    var items: Array<String>? = null
    var onStickerClickListner: OnStickerClick? = null

    init {
        items = activity.assets.list(path)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false)
        return StickerItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val stickerItemHolder = holder as StickerItemHolder
        val name = if (items != null) items!![position] else null
        if (isMainCategory) {
            val url = "file:///android_asset/$path/$name/00.webp"
            setImage(stickerItemHolder.ivSticker, url)
        } else {
            val url = "file:///android_asset/$path/$name"
            setImage(stickerItemHolder.ivSticker, url)
        }
    }

    private fun setImage(imageView: ImageView, url: String) {
        Picasso.get().load(url).into(imageView)
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    inner class StickerItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var ivSticker: ImageView = itemView.findViewById(R.id.ivSticker)

        /**
         * The branch matches the binding mode: category taps pass just the folder name, while
         * sticker taps pass the same kind of asset URL used to load the image.
         */
        override fun onClick(v: View?) {
            if (onStickerClickListner != null) {
                if (!isMainCategory) {
                    if (onStickerClickListner != null) {
                        onStickerClickListner!!.onStickerClick("file:///android_asset/$path/" + if (items != null) items!![adapterPosition] else null)
                    }
                } else {
                    if (onStickerClickListner != null) {
                        onStickerClickListner!!.onStickerCatClick(if (items != null) items!![adapterPosition] else null)
                    }
                }
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
