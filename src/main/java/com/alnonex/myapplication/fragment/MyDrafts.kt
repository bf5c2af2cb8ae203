/*
 * Shows the saved drafts, newest first, in a list loaded from an ObjectBox box, and lets the user
 * open, refresh or bulk-delete them. onCreateView inflates the layout, registers a receiver for
 * the draftUpdate action, wires the adapter and buttons, then loads rows through getDrafts. The
 * same draftDbList instance is handed to DraftAdapter, so getDrafts and deleteDrafts change it in
 * place rather than replacing it. The receiver registered in onCreateView is unregistered in
 * onDestroy.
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
import com.alnonex.myapplication.adapter.DraftAdapter
import com.alnonex.myapplication.listeners.OnDraftClick
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.DraftDb_

import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

import java.io.File

class MyDrafts : BaseFragment() {

    private lateinit var fragmentView: View
    private lateinit var draftAdapter: DraftAdapter
    private lateinit var draftQuery: Query<DraftDb>
    /**
     * Cleared and refilled by getDrafts and shrunk by deleteDrafts; it is never reassigned, so the
     * adapter keeps the same list.
     */
    private val draftDbList: MutableList<DraftDb> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        fragmentView = inflater.inflate(R.layout.fragment_my_draft, container, false)

        val intentFilter = IntentFilter()
        intentFilter.addAction(draftUpdate)
        // Lets any sender of the draftUpdate broadcast make this list reload through the receiver
        // below.
        activity?.registerReceiver(broadcastReceiver, intentFilter)

        draftAdapter = DraftAdapter(activity, draftDbList)

        draftAdapter.setOnClickListner(object : OnDraftClick {
            override fun onClick(pos: Int, draftDb: DraftDb) {

                // EditActivity gets the template category, template name and row id, which is what
                // it needs to reopen this draft.
                val bundle = Bundle()
                bundle.putString("category", draftDb.templateCategory)
                bundle.putString("template", draftDb.templateName)
                bundle.putLong("draftID", draftDb.id)

                startActivity(
                    Intent(
                        activity,
                        EditActivity::class.java
                    ).putExtras(bundle)
                )
            }

            // Called by the adapter when long-press selection starts; the delete bar stays visible
            // until selection ends, a delete finishes or the close icon is tapped.
            override fun onMultipleSelectionEnable() {
                fragmentView.findViewById<LinearLayout>(R.id.layDelete).visibility = View.VISIBLE
            }

            override fun onMultipleSelectionDisable() {
                fragmentView.findViewById<LinearLayout>(R.id.layDelete).visibility = View.GONE
            }
        })


        fragmentView.findViewById<AppCompatImageView>(R.id.ivDelete)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val builder = AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.delete_draft))
                        .setMessage(getString(R.string.delete_draft_message))
                    // Deletion runs only after confirmation; the cancel button just dismisses the
                    // dialog.
                    builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
                        deleteDrafts()
                    }
                    builder.setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    }
                    builder.create().show()
                }
            })

        fragmentView.findViewById<AppCompatImageView>(R.id.ivClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Leaves selection mode and hides the delete bar, the same end state as a
                    // finished delete.
                    draftAdapter.setLongClickEnable(false)
                    fragmentView.findViewById<LinearLayout>(R.id.layDelete).visibility = View.GONE
                }
            })

        val recyclerViewDraft = fragmentView.findViewById<RecyclerView>(R.id.recyclerViewDraft)
        recyclerViewDraft.adapter = draftAdapter
        // Runs after the adapter is attached, so the notifyDataSetChanged call inside reaches the
        // RecyclerView.
        getDrafts()

        val swipeRefreshLayout =
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getDrafts()
            }
        })

        fragmentView.findViewById<LinearLayout>(R.id.llCreateDraft)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only a MainActivity host can show the template picker; under any other host
                    // the tap does nothing.
                    if (activity is MainActivity) {
                        (activity as MainActivity).showTemplate()
                    }
                }
            })

        return fragmentView
    }

    /**
     * Reloads every draft synchronously on the calling thread, with the refresh spinner on for the
     * duration. It is called on first show, on swipe-to-refresh and by the broadcast receiver.
     */
    internal fun getDrafts() {
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        if (draftDbList.isNotEmpty()) {
            draftDbList.clear()
        }

        // Sorting by timestamp descending puts the newest draft first. The !! turns a missing
        // draftDbBox into a NullPointerException instead of a silent skip.
        draftQuery = draftDbBox?.query()?.order(DraftDb_.timestamp, QueryBuilder.DESCENDING)!!.build()
        // find() runs the query twice, once to test for rows and once to fill the list. An empty
        // result shows the create-draft prompt instead of hiding it.
        if (draftQuery.find().isNotEmpty()) {
            draftDbList.addAll(draftQuery.find())
            draftAdapter.notifyDataSetChanged()
            fragmentView.findViewById<LinearLayout>(R.id.llCreateDraft).visibility = View.GONE
        } else {
            draftAdapter.notifyDataSetChanged()
            fragmentView.findViewById<LinearLayout>(R.id.llCreateDraft).visibility = View.VISIBLE
        }
        // A new query is built on every load, so each one is closed here.
        draftQuery.close()
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                draftUpdate -> getDrafts()
            }
        }
    }

    fun deleteDrafts() {
        fragmentView.findViewById<LinearLayout>(R.id.layDelete).visibility = View.GONE
        // Each selected draft loses its story file, its list entry (located by indexOf, so by
        // DraftDb equality) and its box row by id. File.delete reports failure only by returning
        // false, so a missing file does not stop the loop.
        for (draft in draftAdapter.getSelectedDraft()) {
            val file = File(draft.storyUrl)
            file.delete()
            draftDbList.removeAt(draftDbList.indexOf(draft))
            draftDbBox?.remove(draft.id)
        }

        // Example: deleting 2 of 5 drafts leaves 3 and the prompt stays hidden; deleting all 5
        // shows it.
        if (draftAdapter.itemCount == 0) {
            fragmentView.findViewById<LinearLayout>(R.id.llCreateDraft).visibility = View.VISIBLE
        }

        draftAdapter.setLongClickEnable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(broadcastReceiver)
    }

    companion object {
        /**
         * Used both as the broadcast action senders must use and as the receiver's filter action.
         */
        const val draftUpdate = "update.draft"
    }
}
