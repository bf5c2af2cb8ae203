/*
 * Base for the app's screens. onCreate stores the activity itself and the application cast to
 * AppClass, then opens the DraftDb and StoryDb boxes from its box store, so subclasses must call
 * super.onCreate before they use these fields. adViewLayout puts an ad into a given layout, and
 * requests one first when none is loaded yet.
 */
package com.alnonex.myapplication.main

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.alnonex.myapplication.apps.AppClass
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.StoryDb

import io.objectbox.Box

open class BaseActivity : AppCompatActivity() {
    internal var name: String? = null
    internal var draftDbBox: Box<DraftDb>? = null
    internal var storyDbBox: Box<StoryDb>? = null
    internal lateinit var appClass: AppClass
    internal lateinit var activity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        appClass = application as AppClass
        // Both boxes stay null when the application's boxStore is null, so callers must allow for
        // a null box.
        draftDbBox = appClass.boxStore?.boxFor(DraftDb::class.java)
        storyDbBox = appClass.boxStore?.boxFor(StoryDb::class.java)
    }

    fun adViewLayout(layout: LinearLayout?) {
        if (appClass.isAdLoaded)
            appClass.loadAd(layout)
        else {
            // The callback fills the layout only when the request reports success; a failed
            // request leaves the layout unchanged.
            appClass.requestAd(object : AppClass.AdsCallBack {
                override fun checkAdLoaded(isLoaded: Boolean) {
                    if (isLoaded)
                        appClass.loadAd(layout)
                }
            })
        }
    }
}
