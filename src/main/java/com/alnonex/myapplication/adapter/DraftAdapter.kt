/*
 * Lists saved drafts as thumbnails loaded from local files and supports a multi-select mode. A
 * plain tap opens a draft through OnDraftClick, or, while selection mode is on, toggles that row
 * in a SparseBooleanArray keyed by adapter position. The first long press turns selection mode on
 * with the pressed row marked. getSelectedDraft maps marked positions back to DraftDb entries, so
 * marks stay meaningful only while list is unchanged.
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
import com.alnonex.myapplication.listeners.OnDraftClick
import com.alnonex.myapplication.model.DraftDb
import com.squareup.picasso.Picasso
import java.io.File

class DraftAdapter(internal var activity: Activity?, internal var list: List<DraftDb>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var isLongClickEnable: Boolean = false
    internal var onDraftClickListner: OnDraftClick? = null
    /**
     * Keys are positions in list; a missing key reads as false, so a fresh array means nothing is
     * selected.
     */
    internal var mSparseBooleanArray = SparseBooleanArray()


    fun isLongClickEnable(): Boolean {
        return isLongClickEnable
    }

    fun setLongClickEnable(longClickEnable: Boolean) {
        isLongClickEnable = longClickEnable
        // A new array on every call, on or off, drops all marks, so after
        // setLongClickEnable(false) the next long press starts with only the pressed row selected.
        mSparseBooleanArray = SparseBooleanArray()
        notifyDataSetChanged()
    }

    fun getSelectedDraft(): List<DraftDb> {
        val list = ArrayList<DraftDb>()
        val size: Int = this.list.size
        // Walks every index and keeps the marked ones, so the result follows list order, not tap
        // order; tapping row 3 then row 1 returns list[1], list[3].
        for (i in 0 until size) {
            if (mSparseBooleanArray.get(i)) {
                list.add(this.list[i])
            }
        }
        return list
    }

    fun setOnClickListner(onDraftClick: OnDraftClick) {
        onDraftClickListner = onDraftClick
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_cat_template, viewGroup, false)
        return ItemMainHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemMainHolder

        // storyUrl is loaded as a local file path.
        Picasso.get().load(File(list[position].storyUrl)).into(holder.ivImage)
        // Visibility is set in every branch because a recycled holder keeps the previous row's
        // check mark.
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

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        internal var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        internal var ivDone: ImageView = itemView.findViewById(R.id.ivDone)

        init {
            // Both lambdas forward to the holder's own onClick and onLongClick below.
            itemView.setOnClickListener {
                onClick(it)
            }
            itemView.setOnLongClickListener {
                onLongClick(it)
            }
        }

        override fun onClick(v: View) {

            val adapterPosition = adapterPosition
            // With no listener set, taps do nothing, selection toggles included.
            if (onDraftClickListner != null) {
                if (isLongClickEnable) {
                    if (mSparseBooleanArray.get(adapterPosition)) {
                        mSparseBooleanArray.put(adapterPosition, false)
                    } else {
                        mSparseBooleanArray.put(adapterPosition, true)
                    }
                    // Rebinds every row so the toggled row's check mark updates.
                    notifyDataSetChanged()
                } else if (onDraftClickListner != null) {
                    onDraftClickListner!!.onClick(adapterPosition, list[adapterPosition])
                }
            }
        }


        /**
         * The first long press enters selection mode with the pressed draft already selected and
         * notifies the listener. Later long presses change nothing. Returning true consumes the
         * event, so lifting the finger is not also taken as a tap.
         */
        override fun onLongClick(v: View): Boolean {

            if (!isLongClickEnable) {
                val adapterPosition = adapterPosition
                // The row is marked before the mode flag flips, so the rebind below shows it
                // checked.
                mSparseBooleanArray.put(adapterPosition, true)
                isLongClickEnable = true
                if (onDraftClickListner != null) {
                    onDraftClickListner!!.onMultipleSelectionEnable()
                }
                notifyDataSetChanged()
            }
            return true

        }
    }
}
