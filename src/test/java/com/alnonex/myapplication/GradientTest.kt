/*
 * Checks that AppUtil.generateViewGradient returns a square bitmap of the requested size whose
 * linear gradient changes only along the chosen orientation. It samples both ends and the
 * midpoint, each within a small per-channel tolerance.
 */
package com.alnonex.myapplication

import com.alnonex.myapplication.utils.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The background gradient the editor and a draft draw: colours along the chosen orientation. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GradientTest : AppTest() {
    /**
     * Compares the alpha, red, green and blue bytes (shifts 24, 16, 8 and 0), allowing each to
     * differ by up to 8. For example, 0xFFF80000 still passes for 0xFFFF0000, since its red byte
     * is only 7 off.
     */
    private fun near(expected: Long, actual: Int) = listOf(24, 16, 8, 0).forEach {
        assertTrue("%08X vs %08X".format(expected, actual),
            Math.abs((expected.toInt() ushr it and 255) - (actual ushr it and 255)) <= 8)
    }

    @Test
    fun gradientRunsAlongOrientation() {
        // Three stops across 100 px put red at x 0, green at the midpoint x 50 and blue at x 99.
        // Because the gradient is horizontal, the top and bottom rows must hold the same pixel.
        val h = AppUtil.generateViewGradient(arrayOf("#FF0000", "#00FF00", "#0000FF"),
            AppUtil.GRADIENTTYPELINEAR, AppUtil.ORIENTATIONHORIZANTAL, 100)
        assertEquals(listOf(100, 100), listOf(h.width, h.height))
        near(0xFFFF0000, h.getPixel(0, 50))
        near(0xFF00FF00, h.getPixel(50, 50))
        near(0xFF0000FF, h.getPixel(99, 50))
        assertEquals(h.getPixel(50, 0), h.getPixel(50, 99))

        val v = AppUtil.generateViewGradient(arrayOf("#FF0000", "#0000FF"),
            AppUtil.GRADIENTTYPELINEAR, AppUtil.ORIENTATIONVERTICAL, 100)
        near(0xFFFF0000, v.getPixel(50, 0))
        near(0xFF0000FF, v.getPixel(50, 99))
        assertEquals(v.getPixel(0, 50), v.getPixel(99, 50))
    }
}
