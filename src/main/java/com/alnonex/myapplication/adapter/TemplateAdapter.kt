/*
 * Lists the top-level entries of the assets "Thumbnails" folder and shows each one in a
 * TemplateShowcase view. A click reports the position and the entry name through an OnClick
 * listener. The entry names are the same folder names that SubTemplateAdapter takes as its thumb
 * argument.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.model.TemplateShowcase

import java.io.IOException

class TemplateAdapter(internal var activity: Activity?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var thumbs: Array<String>? = null
    internal var onClickListner: OnClick? = null

    init {

        try {
            // On IOException, thumbs stays null and the list shows no items.
            this.thumbs = activity?.assets!!.list("Thumbnails")

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    fun setOnClickListner(onClickListner: OnClick) {
        this.onClickListner = onClickListner
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.item_template, viewGroup, false
        )
        return ItemMainHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemMainHolder = viewHolder as ItemMainHolder

        // TemplateShowcase gets both the folder name and the position; what it draws from them is
        // decided inside that view.
        itemMainHolder.templateShowcase.setTemplate(thumbs?.get(position), position)
        // A new lambda is set on every bind and captures that bind's position. It reads
        // onClickListner only when clicked, so a listener set later still fires.
        itemMainHolder.templateShowcase.setOnClickListener { onClickListner?.onClick(position, thumbs?.get(position)) }


    }

    override fun getItemCount(): Int {
        return if (thumbs != null) thumbs!!.size else 0
    }

    inner class ItemMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var templateShowcase: TemplateShowcase = itemView.findViewById(R.id.templateShowcase)

    }
}
