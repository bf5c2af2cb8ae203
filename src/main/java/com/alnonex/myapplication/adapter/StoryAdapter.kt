/*
 * Shows saved stories as images loaded from each StoryDb's storyImagePath file, with two modes:
 * ordinary taps go to an OnStoryClick listener, and a long press enters multi-selection. Selection
 * is kept by adapter position in mSparseBooleanArray. The bind step reads it to show or hide the
 * ivDone mark, and getSelectedStorys turns it back into StoryDb items. setLongClickEnable switches
 * modes and always starts with an empty selection. Every selection change redraws all rows with
 * notifyDataSetChanged.
 */
package com.alnonex.myapplication.adapter

import android.app.Activity
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnStoryClick
import com.alnonex.myapplication.model.StoryDb
import com.squareup.picasso.Picasso

import java.io.File

class StoryAdapter(activity: Activity?, list: List<StoryDb>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var activity: Activity? = activity
    internal var list: List<StoryDb> = list
    internal var onStoryClickListner: OnStoryClick? = null
    internal var isLongClickEnable = false
    /**
     * Keyed by position rather than by story, so marks only line up with items while list is
     * unchanged; positions never put read as false.
     */
    internal var mSparseBooleanArray = SparseBooleanArray()

    /**
     * Checks every index of list and keeps the marked ones in list order; marks at 0 and 3 in a
     * five-item list give [list[0], list[3]].
     */
    fun getSelectedStorys(): List<StoryDb> {
        val selectedItems = ArrayList<StoryDb>()
        for (i in list.indices) {
            if (mSparseBooleanArray.get(i)) {
                selectedItems.add(list[i])
            }
        }
        return selectedItems
    }

    fun setOnClickListner(onStoryClick: OnStoryClick) {
        onStoryClickListner = onStoryClick
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_cat_template, viewGroup, false)
        return ItemMainHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemMainHolder
        Picasso.get().load(File(list[position].storyImagePath)).into(holder.ivImage)
        // Outside selection mode the check mark is always hidden, whatever marks the array still
        // holds.
        if (isLongClickEnable) {
            if (mSparseBooleanArray.get(position)) {
                holder.ivDone.visibility = View.VISIBLE
            } else {
                holder.ivDone.visibility = View.GONE
            }
        } else {
            holder.ivDone.visibility = View.GONE
        }
    }

    fun isLongClickEnable(): Boolean {
        return isLongClickEnable
    }

    /**
     * A fresh array is created on both entering and leaving the mode, so no earlier selection
     * survives a mode switch.
     */
    fun setLongClickEnable(longClickEnable: Boolean) {
        isLongClickEnable = longClickEnable
        mSparseBooleanArray = SparseBooleanArray()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        var ivDone: ImageView = itemView.findViewById(R.id.ivDone)

        override fun onClick(v: View) {
            val position = adapterPosition

            // With no listener set, taps do nothing at all, not even toggling selection.
            if (onStoryClickListner != null) {
                // In selection mode a tap only flips that position's mark and redraws; the story
                // is not passed to the listener.
                if (isLongClickEnable) {
                    if (mSparseBooleanArray.get(position)) {
                        mSparseBooleanArray.put(position, false)
                    } else {
                        mSparseBooleanArray.put(position, true)
                    }
                    notifyDataSetChanged()
                } else {
                    onStoryClickListner?.onClick(
                        position, list[position]
                    )
                }
            }
        }

        /**
         * Only the first long press has an effect: it enters selection mode with the pressed item
         * already marked and tells the listener through onMultipleSelectionEnable. Later long
         * presses are consumed and ignored.
         */
        override fun onLongClick(v: View): Boolean {
            if (!isLongClickEnable) {
                val position = adapterPosition
                mSparseBooleanArray.put(
                    position, true
                )
                isLongClickEnable = true
                if (onStoryClickListner != null) {
                    onStoryClickListner?.onMultipleSelectionEnable()
                }
                notifyDataSetChanged()
            }
            // Returning true consumes the long press, so the same touch does not also fire onClick
            // and unmark the item just selected.
            return true
        }

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }
    }
}
