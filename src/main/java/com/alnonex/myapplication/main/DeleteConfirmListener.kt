/*
 * Dialog button handler that hides the parent LinearLayout of the given view, clears the image of
 * the PhotoView at child index 1 of that layout's RelativeLayout parent, and then dismisses the
 * dialog; the casts require exactly that hierarchy.
 */
package com.alnonex.myapplication.main

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.github.chrisbanes.photoview.PhotoView

class DeleteConfirmListener(val v:View): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        (v.parent as LinearLayout).visibility = View.GONE
        (((v.parent as LinearLayout).parent as RelativeLayout).getChildAt(1) as PhotoView).setImageURI(
            null)
        di?.dismiss()
    }
}
