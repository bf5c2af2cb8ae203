/*
 * Shows gradients from a string-array resource as circle previews drawn by
 * AppUtil.generateViewGradient and reports taps to OnGradientClick. Each entry holds
 * space-separated colors; orientation and gradientType apply to every row, so setOrientation
 * redraws all previews. A tap passes the position, the raw entry, and the current orientation and
 * type.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnGradientClick
import com.alnonex.myapplication.utils.AppUtil

class GradientAdapter(internal var activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onGradientClick: OnGradientClick? = null
    /**
     * Read once at construction; the entry count is the item count.
     */
    internal var gradients: Array<String> = activity.resources.getStringArray(R.array.gradient_palette)
    internal var orientation = AppUtil.ORIENTATIONVERTICAL
    /**
     * Unlike setOrientation, assigning this does not rebind, so rows already shown keep the old
     * type until they are bound again.
     */
    var gradientType = AppUtil.GRADIENTTYPELINEAR

    fun getOrientation(): String {
        return orientation
    }

    fun setOrientation(orientation: String) {
        this.orientation = orientation
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_circle_shape, parent, false)
        return GradientItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // dropLastWhile removes the empty piece a trailing space leaves: "a b " splits to "a",
        // "b", "" and becomes "a", "b".
        val colors = gradients[position].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        (holder as GradientItemHolder).vShape.setImageBitmap(AppUtil.generateViewGradient(colors, gradientType, orientation, 150))
    }

    override fun getItemCount(): Int {
        return gradients.size
    }

    inner class GradientItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var vShape: ImageView = itemView.findViewById(R.id.v_shape)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (onGradientClick != null) {

                val adapterPosition = adapterPosition
                if (onGradientClick != null) {
                    // The entry goes out unsplit, as one space-separated string.
                    onGradientClick!!.onGradientClick(adapterPosition, gradients[adapterPosition], orientation, gradientType)
                }
            }

        }
    }
}
