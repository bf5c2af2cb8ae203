/*
 * Shows the image files in one assets subfolder, "Thumbnails/<thumb>", as a grid of cards. The
 * file names are read once, when the adapter is built. Picasso then loads each card's image from
 * its asset URI. A click hands the position and file name to an OnClick listener.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnClick
import com.squareup.picasso.Picasso

import java.io.IOException

class SubTemplateAdapter(internal var activity: Activity, thumb: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var thumb: String = thumb
        internal set
    internal var thumbs: Array<String>? = null
    internal var onClickListner: OnClick? = null

    /**
     * AssetManager.list gives bare file names. On IOException, thumbs stays null and getItemCount
     * reports 0 items.
     */
    init {
        try {
            this.thumbs =
                activity.assets.list("Thumbnails/$thumb")
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * The holders read this field when a click happens, so a listener set after binding is still
     * used.
     */
    fun setOnClickListner(onClickListner: OnClick) {
        this.onClickListner = onClickListner
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.item_sub_template, viewGroup, false
        )
        return ItemMainHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemMainHolder = viewHolder as ItemMainHolder
        Picasso.get()
            .load("file:///android_asset/Thumbnails/" + thumb + "/" + thumbs?.get(position))
            .into(itemMainHolder.ivImage)
    }

    override fun getItemCount(): Int {
        return if (thumbs != null) thumbs!!.size else 0
    }

    inner class ItemMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var ivImage: ImageView=itemView.findViewById(R.id.ivImage)
        var cardView: CardView=itemView.findViewById(R.id.cardView)

        init {

            // The whole item view is the click target, not only the image.
            itemView.setOnClickListener(this@ItemMainHolder)
        }

        override fun onClick(view: View) {
            if (onClickListner != null) {
                // This uses the holder's current adapterPosition rather than the position it was
                // bound with, so the reported index matches the current item.
                onClickListner?.onClick(adapterPosition, thumbs?.get(adapterPosition))
            }
        }
    }
}
