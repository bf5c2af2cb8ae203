package com.alnonex.myapplication.utils

import android.content.Context

object DensityUtil {

    /**
     * Turns dp into whole pixels by the display density, rounded; for example, 35 dp at density
     * 2.75 gives 96.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return Math.round(dp * context.resources.displayMetrics.density)
    }
}
