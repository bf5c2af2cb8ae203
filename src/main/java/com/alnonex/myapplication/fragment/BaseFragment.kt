/*
 * Gives fragments the host activity, the AppClass application and ObjectBox boxes for DraftDb and
 * StoryDb, all set in onCreate. Subclasses must call super.onCreate before they use these fields.
 */
package com.alnonex.myapplication.fragment

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alnonex.myapplication.apps.AppClass
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.StoryDb
import io.objectbox.Box

open class BaseFragment : Fragment() {
    internal  var activity : Activity?= null
    internal lateinit var appClass : AppClass
    internal var draftDbBox: Box<DraftDb>? = null
    internal var storyDbBox: Box<StoryDb>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        // Assumes the fragment is attached and its application is an AppClass, or else this cast
        // throws.
        appClass = getActivity()?.application as AppClass
        // Both boxes stay null if the application's boxStore is null.
        draftDbBox = appClass.boxStore?.boxFor(DraftDb::class.java)
        storyDbBox = appClass.boxStore?.boxFor(StoryDb::class.java)

    }
}
