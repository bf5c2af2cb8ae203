/*
 * Lists the font files in one assets subfolder and previews each name in its own typeface. Setting
 * category lists "Fonts/<category>" into fontlist and rebinds; binding rebuilds each file's full
 * asset path for CustomTextView.setTypeFace. Taps report the position and a "category/file" path
 * to the OnClick listener.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.widget.CustomTextView
import java.io.IOException

class FontAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until category is first set; getItemCount then reports 0.
     */
    private var fontlist: Array<String>? = null
    var onClickListner: OnClick? = null
    var category: String? = null
        set(category) {
            field = category
            try {
                // AssetManager.list returns bare file names, so paths are rebuilt when binding;
                // category "Serif" with file "a.ttf" binds "Fonts/Serif/a.ttf".
                fontlist = activity.assets.list("Fonts/$category")
                notifyDataSetChanged()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_font, parent, false)
        return ItemFontHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemFontHolder).tvFont
                .setTypeFace("Fonts/" + category + "/" + fontlist?.get(position))
    }

    override fun getItemCount(): Int {
        return if (fontlist != null) fontlist!!.size else 0
    }

    inner class ItemFontHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvFont: CustomTextView = itemView.findViewById(R.id.tvFont)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (onClickListner != null && fontlist != null) {

                val adapterPosition = adapterPosition
                if (onClickListner != null) {
                    // The path sent here leaves out the "Fonts/" prefix used when binding, e.g.
                    // "Serif/a.ttf".
                    onClickListner!!.onClick(adapterPosition, "$category/${fontlist?.get(adapterPosition)}")
                }
            }
        }
    }
}
