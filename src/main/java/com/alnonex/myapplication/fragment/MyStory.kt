/*
 * Shows the saved stories from the ObjectBox box `storyDbBox` in a RecyclerView, newest first, and
 * lets the user open one for sharing or delete a selection of them. `getStory` refills
 * `storyDbList` in place, and that same list instance is given to `StoryAdapter`, so the adapter
 * reads the new contents after `notifyDataSetChanged`. A reload runs when the view is created, on
 * swipe-to-refresh, and when the `storyUpdate` broadcast arrives. When the adapter reports
 * multiple selection, a delete bar appears; confirming deletion removes each selected story's
 * image file, list entry and box record.
 */
package com.alnonex.myapplication.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.StoryAdapter
import com.alnonex.myapplication.listeners.OnStoryClick
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.main.ShareActivity
import com.alnonex.myapplication.model.StoryDb
import com.alnonex.myapplication.model.StoryDb_

import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

import java.io.File

class MyStory : BaseFragment() {

    private lateinit var fragmentView: View
    private lateinit var storyAdapter: StoryAdapter
    /**
     * Built and closed within each `getStory` call, so no open query is kept between calls.
     */
    private lateinit var storyDbQuery: Query<StoryDb>
    /**
     * It is never reassigned, only cleared, refilled or trimmed, because the adapter was given
     * this exact instance.
     */
    private val storyDbList = mutableListOf<StoryDb>()

    /**
     * Lets other components ask for a reload by sending the `storyUpdate` action; it is registered
     * in `onCreateView` and unregistered in `onDestroy`.
     */
    private val broadcastStory = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                storyUpdate -> {
                    getStory()
                }
            }
        }
    }

    companion object {
        const val storyUpdate = "update.story"
    }

    /**
     * Hides the delete bar, then for every selected story removes its image file, its entry in
     * `storyDbList` and its box record by id.
     */
    internal fun deleteStory() {
        val layoutDelete = fragmentView.findViewById<LinearLayout>(R.id.layDelete)
        layoutDelete.visibility = View.GONE

        for (item in storyAdapter.getSelectedStorys()) {
            val file = File(item.storyImagePath)
            // The list and box removals below run whether or not the file deletion succeeded.
            file.delete()
            // `removeAt` needs the item to be present in `storyDbList`, since it looks up the
            // item's index first.
            storyDbList.removeAt(storyDbList.indexOf(item))
            storyDbBox?.remove(item.id)
        }
        // Brings back the empty-state create prompt once no stories remain.
        if (storyAdapter.itemCount == 0) {
            val llCreateStory = fragmentView.findViewById<LinearLayout>(R.id.llCreateStory)
            llCreateStory.visibility = View.VISIBLE
        }

        // Leaves selection mode after the deletion finishes.
        storyAdapter.setLongClickEnable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(broadcastStory)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_my_story, container, false)
        storyAdapter = StoryAdapter(activity, storyDbList)

        val intentFilter = IntentFilter()
        intentFilter.addAction(storyUpdate)
        // Registered on the host activity, so it matches the `unregisterReceiver` call in
        // `onDestroy`.
        activity?.registerReceiver(broadcastStory, intentFilter)

        // A tap opens `ShareActivity` with the story's image path under "path", and entering
        // multiple selection shows the delete bar.
        storyAdapter.setOnClickListner(object : OnStoryClick {
            override fun onClick(pos: Int, storyDb: StoryDb) {
                val bundle = Bundle()
                bundle.putString("path", storyDb.storyImagePath)
                startActivity(Intent(activity, ShareActivity::class.java).putExtras(bundle))
            }

            override fun onMultipleSelectionEnable() {
                val layoutDelete = fragmentView.findViewById<LinearLayout>(R.id.layDelete)
                layoutDelete.visibility = View.VISIBLE
            }

            override fun onMultipleSelectionDisable() {

            }

        })

        val recyclerViewStory = fragmentView.findViewById<RecyclerView>(R.id.recyclerViewStory)
        recyclerViewStory.adapter = storyAdapter

        val swipeRefreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getStory()
            }
        })

        // Runs after the adapter is attached, so the first `notifyDataSetChanged` reaches the
        // RecyclerView.
        getStory()

        val llCreateStory = fragmentView.findViewById<LinearLayout>(R.id.llCreateStory)
        // Because of the safe cast, the prompt does nothing unless the host is `MainActivity`.
        llCreateStory.setOnClickListener {
            (activity as? MainActivity)?.showTemplate()
        }
        val ivDelete = fragmentView.findViewById<AppCompatImageView>(R.id.ivDelete)
        ivDelete.setOnClickListener {
            // Only the positive button calls `deleteStory`; cancel just closes the dialog.
            val builder = AlertDialog.Builder(activity)
                .setTitle(getString(R.string.delete_story))
                .setMessage(getString(R.string.delete_story_message))
            builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
                deleteStory()
            }
            builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            builder.create().show()
        }
        val ivClose = fragmentView.findViewById<AppCompatImageView>(R.id.ivClose)
        // Leaves selection mode without deleting anything; `requireView` works here because clicks
        // only arrive after `onCreateView` has returned.
        ivClose.setOnClickListener {
            storyAdapter.setLongClickEnable(false)
            val layoutDelete = requireView().findViewById<LinearLayout>(R.id.layDelete)
            layoutDelete.visibility = View.GONE
        }
        return fragmentView
    }

    /**
     * Shows the refresh spinner, queries every `StoryDb` record sorted by `timeStamp` descending,
     * replaces the list contents, notifies the adapter and toggles the empty-state prompt, all on
     * the calling thread. For example, timestamps 100, 300 and 200 end up listed as 300, 200, 100.
     */
    internal fun getStory() {
        val swipeRefreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = true



        val queryBuilder: QueryBuilder<StoryDb>? = storyDbBox
            ?.query()?.order(StoryDb_.timeStamp, QueryBuilder.DESCENDING)
        // This requires `storyDbBox` to be non-null; otherwise `!!` throws `NullPointerException`.
        storyDbQuery = queryBuilder!!.build()

        if (storyDbList.isNotEmpty()) {
            storyDbList.clear()
        }
        storyDbList.addAll(storyDbQuery.find())
        // The results were already copied into `storyDbList`, so the query can be closed before
        // the adapter reads them.
        storyDbQuery.close()
        storyAdapter.notifyDataSetChanged()
        if (storyDbList.isEmpty()) {
            fragmentView.findViewById<LinearLayout>(R.id.llCreateStory).visibility =
                View.VISIBLE
        } else {
            fragmentView.findViewById<LinearLayout>(R.id.llCreateStory).visibility =
                View.GONE
        }




        swipeRefreshLayout?.isRefreshing = false
    }
}
