/*
 * Shows a fixed palette of hex colors as a scrolling list of cards and reports which one the user
 * taps. onCreateViewHolder inflates each card, onBindViewHolder paints it with the palette entry
 * at its position, and the holder forwards taps, with the position and hex string, to the optional
 * OnClick listener set from outside.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnClick

class ColorAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both the item count and the value sent to the listener come from this array; each entry must
     * be a string Color.parseColor accepts, or binding throws IllegalArgumentException.
     */
    private val colorhex = arrayOf("#F8B195","#F67280","#C06C84","#6C5B7B","#355C7D","#99B898","#FECEAB","#FF847C","#E84A5F","#2A363B","#A8E6CE","#DCEDC2","#FFD3B5","#FFAAA6","#FF8C94","#A7226E","#EC2049","#F26B38","#F7DB4F","#2F9599","#FE4365","#FC9D9A","#F9CDAD","#C8C8A9","#83AF9B")
    /**
     * While null, taps are ignored.
     */
    var onClickListner: OnClick? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false)
        return ItemColorHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemColorHolder).cardView.setCardBackgroundColor(Color.parseColor(colorhex[position]))
    }

    override fun getItemCount(): Int {
        return colorhex.size
    }

    inner class ItemColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var cardView: CardView = itemView.findViewById(R.id.cardView)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (onClickListner != null) {

                val adapterPosition = adapterPosition
                if (onClickListner != null) {
                    // The listener gets the hex string itself, not a parsed color int.
                    onClickListner!!.onClick(adapterPosition, colorhex[adapterPosition])
                }
            }

        }
    }
}
