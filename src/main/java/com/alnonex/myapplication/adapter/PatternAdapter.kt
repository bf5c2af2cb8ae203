/*
 * Shows every image file found in the app's "Pattern" asset folder as a tiled background in a list
 * cell, and reports the tapped pattern to an OnPatternClick listener. The folder is listed once
 * when the adapter is built, and both binding and tapping rebuild the asset path "Pattern/<name>"
 * from that same array, so an adapter position maps straight to an array entry. Until the caller
 * assigns onPatternClick, taps do nothing.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnPatternClick
import com.alnonex.myapplication.utils.AppUtil

import java.io.IOException

class PatternAdapter(internal var activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * File names from the "Pattern" folder in the order the asset manager returns them; stays null
     * if listing throws, which makes getItemCount return 0.
     */
    internal var pattern: Array<String>? = null
    var onPatternClick: OnPatternClick? = null

    init {
        try {
            pattern = activity.assets.list("Pattern")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_circle_shape, parent, false)
        return PatternItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val drawable = BitmapDrawable(
            activity.resources,
            AppUtil.getBitmapFromAsset(activity, "Pattern/" + pattern?.get(position))
        )
        // REPEAT on both axes tiles the bitmap over the whole view instead of stretching one copy,
        // so a 32x32 image fills a 96x96 cell as a 3x3 grid.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        (holder as PatternItemHolder).vShape.background = drawable
    }

    override fun getItemCount(): Int {
        return if (pattern != null) pattern!!.size else 0
    }

    inner class PatternItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var vShape: ImageView = itemView.findViewById(R.id.v_shape)

        /**
         * The bitmap is decoded from assets again on each tap rather than taken from the view, and
         * the listener gets both the bitmap and its asset path.
         */
        override fun onClick(v: View) {
            if (onPatternClick != null) {
                onPatternClick?.onPatternClick(
                    adapterPosition, AppUtil.getBitmapFromAsset(
                        activity, "Pattern/" + pattern?.get(adapterPosition)
                    ), "Pattern/" + pattern?.get(adapterPosition)
                )
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
