/*
 * Keeps a Serializable snapshot of a RelativeLayout.LayoutParams width, height and four margins,
 * and nothing else such as layout rules. setLayoutParams copies the values in. The layoutParams
 * getter builds a fresh object on each access, so edits to the returned object never change the
 * snapshot.
 */
package com.alnonex.myapplication.model

import android.widget.RelativeLayout
import java.io.Serializable

class RelativeLayoutParams : Serializable {

    internal var width: Int = 0
    internal var height: Int = 0
    private var leftMargin: Int = 0
    private var topMargin: Int = 0
    private var rightMargin: Int = 0
    private var bottomMargin: Int = 0

    val layoutParams: RelativeLayout.LayoutParams
        get() {
            // Width and height are copied as-is, so the special values MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2) survive the round trip.
            val layoutParams = RelativeLayout.LayoutParams(this.width, this.height)

            with(layoutParams)
            {
                // Inside with(), a bare margin name would resolve to the LayoutParams field, so
                // the this@ label is needed to read the snapshot's own values.
                this.leftMargin = this@RelativeLayoutParams.leftMargin
                this.topMargin = this@RelativeLayoutParams.topMargin
                this.rightMargin = this@RelativeLayoutParams.rightMargin
                this.bottomMargin = this@RelativeLayoutParams.bottomMargin
            }

            return layoutParams

        }

    fun setLayoutParams(layoutParams: RelativeLayout.LayoutParams) {
        this.width = layoutParams.width
        this.height = layoutParams.height
        this.leftMargin = layoutParams.leftMargin
        this.topMargin = layoutParams.topMargin
        this.rightMargin = layoutParams.rightMargin
        this.bottomMargin = layoutParams.bottomMargin
    }

    companion object {
        /**
         * Pins the serialization version id, so class changes do not alter it through automatic
         * computation.
         */
        private const val serialVersionUID = 1L
    }
}
