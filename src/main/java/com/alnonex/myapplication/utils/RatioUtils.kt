/*
 * Sizes a layout to fit a parent area at a fixed aspect ratio, and converts percentages, colours
 * and dp values against it. getInstance stores the parent size and ratio in companion fields and
 * runs init to compute layoutWidth and layoutHeight. The instance getters read those shared
 * fields, so each getInstance call changes what the single instance reports.
 */
package com.alnonex.myapplication.utils

import android.content.Context
import android.util.DisplayMetrics

class RatioUtils {
    val layoutWidth: Int
        get() = Companion.layoutWidth

    val layoutHeight: Int
        get() = Companion.layoutHeight

    /**
     * Scales the computed layout width by a percentage. For example, a width of 1080 and an x of
     * 50 give 540.0.
     */
    fun getPercentageRelativeToLayoutWidth(x: Float): Float {
        return layoutWidth * x / 100
    }

    fun getPercentageRelativeToLayoutHeight(y: Float): Float {
        return layoutHeight * y / 100
    }

    fun getColor(color: Int): String {
        // Masking drops the alpha byte so that six hex digits remain. For example, 0xFF112233
        // gives "#112233".
        return String.format("#%06X", (0xFFFFFF and color))
    }

    companion object {

        internal var layoutWidth: Int = 0
        internal var layoutHeight: Int = 0
        private var parentLayoutWidth: Int = 0
        private var parentLayoutHeight: Int = 0

        internal var xRatio = 1
        internal var yRatio = 1

        private var utils: RatioUtils? = null

        fun getInstance(context: Context, layoutSize: IntArray, ratio: IntArray): RatioUtils {

            if (utils == null) {
                utils = RatioUtils()
            }

            // This runs on every call, not only the first, so later calls overwrite the shared
            // size and ratio. Both arrays need at least two elements.
            parentLayoutWidth = layoutSize[0]
            parentLayoutHeight = layoutSize[1]

            xRatio = ratio[0]
            yRatio = ratio[1]

            init(context)

            return utils!!
        }

        // Fits the layout into the parent size while keeping the xRatio:yRatio aspect ratio.
        private fun init(context: Context) {

            if (xRatio > yRatio) {
                layoutWidth = parentLayoutWidth
                // Integer division truncates the result. For example, a width of 1080 at 16:9
                // gives a height of 607.
                layoutHeight = layoutWidth * yRatio / xRatio
            } else if (xRatio < yRatio) {
                layoutHeight = parentLayoutHeight
                layoutWidth = layoutHeight * xRatio / yRatio
                // A parent too narrow for that width sizes the layout by its width instead.
                if (layoutWidth > parentLayoutWidth) {
                    layoutWidth = parentLayoutWidth
                    layoutHeight = layoutWidth * yRatio / xRatio
                }
            } else {
                layoutWidth = parentLayoutWidth
                layoutHeight = parentLayoutWidth
            }
        }

        fun dpToPx(context: Context, dp: Int): Int {
            val displayMetrics = context.resources.displayMetrics
            // Divides the horizontal physical dpi by the 160 baseline density and rounds to the
            // nearest pixel.
            return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        }
    }
}
