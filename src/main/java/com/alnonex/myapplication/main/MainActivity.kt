/*
 * Main screen: a ViewPager with Template, MyStory and MyDrafts pages linked to a tab layout, an ad
 * shown on each resume, and a two-press exit. showTemplate switches back to page 0, so it depends
 * on Template being the first fragment added in setupViewPager.
 */
package com.alnonex.myapplication.main

import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentStatePagerAdapter

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.ViewPagerAdapter
import com.alnonex.myapplication.fragment.MyDrafts
import com.alnonex.myapplication.fragment.MyStory
import com.alnonex.myapplication.fragment.Template

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // Set by the first back press and cleared 3000 ms later; a second press within that window
    // finishes the activity.
    var exitPressed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // With three pages, a limit of 3 keeps every page's fragment alive instead of rebuilding
        // it on a swipe.
        viewPager.offscreenPageLimit = 3
        setupViewPager()
        // This runs after setupViewPager so that the tab layout finds the adapter already
        // attached.
        tabLayout.setupWithViewPager(viewPager)
    }

    fun showTemplate() {
        viewPager.currentItem = 0
    }

    override fun onResume() {
        super.onResume()
        adViewLayout(findViewById<LinearLayout>(R.id.adLayout))
    }

    override fun onBackPressed() {
        if (exitPressed)
            finish()
        else {
            exitPressed = true
            Toast.makeText(activity, getString(R.string.exit_message), Toast.LENGTH_SHORT).show()
            Handler().postDelayed(Runnable { exitPressed = false }, 3000)
        }
    }

    private fun setupViewPager() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
        // resumed state.
        val adapter = ViewPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.addFragment(Template(), getString(R.string.template))
        adapter.addFragment(MyStory(), getString(R.string.my_story))
        adapter.addFragment(MyDrafts(), getString(R.string.my_drafts))
        viewPager.adapter = adapter
    }
}
