package com.alnonex.myapplication

import android.widget.RelativeLayout
import com.alnonex.myapplication.model.ClipArtEntity
import com.alnonex.myapplication.model.TextsEntity
import com.alnonex.myapplication.utils.RatioUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules the editor jobs rest on: canvas sizing, entity flags, the draft JSON of texts and stickers. */
class RulesTest : AppTest() {
    private fun size(parent: IntArray, ratio: IntArray) =
        RatioUtils.getInstance(app, parent, ratio).let { listOf(it.layoutWidth, it.layoutHeight) }

    private inline fun <reified T> json(s: String): T = Gson().fromJson(s, T::class.java)

    private fun flags(t: TextsEntity) = listOf(t.isStrikeOn, t.isUnderlineOn, t.isFlipOn, t.isFreezeOn)

    private fun box(p: RelativeLayout.LayoutParams?) =
        p!!.run { listOf(width, height, leftMargin, topMargin, rightMargin, bottomMargin) }

    @Test
    fun canvasSizeFollowsRatioAndPercentagesUseIt() {
        assertEquals(listOf(1080, 607), size(intArrayOf(1080, 1920), intArrayOf(16, 9)))
        assertEquals(listOf(843, 1500), size(intArrayOf(1080, 1500), intArrayOf(9, 16)))
        assertEquals(listOf(1080, 1080), size(intArrayOf(1080, 700), intArrayOf(1, 1)))
        val earlier = RatioUtils.getInstance(app, intArrayOf(100, 100), intArrayOf(1, 1))
        assertEquals(listOf(810, 1440), size(intArrayOf(810, 1440), intArrayOf(9, 16)))
        assertEquals(405f, earlier.getPercentageRelativeToLayoutWidth(50f), 0.001f)
        assertEquals(36f, earlier.getPercentageRelativeToLayoutHeight(2.5f), 0.001f)
        assertEquals("#112233", earlier.getColor(0x80112233.toInt()))
    }

    @Test
    fun textAndClipArtFlagsReadAsDocumented() {
        assertEquals(listOf(false, false, false, true), flags(json("{}")))
        assertEquals(listOf(true, false, true, true),
            flags(json("""{"strike":1,"underline":2,"flip":null,"freeze":null}""")))
        assertEquals(listOf(false, true, true, false),
            flags(json("""{"strike":null,"underline":1,"flip":3,"freeze":0}""")))
        val c = json<ClipArtEntity>("""{"flip":2,"freeze":1}""")
        assertFalse(c.getFlip())
        assertTrue(c.getFreeze())
        c.flip()
        assertEquals(0, c.flip)
        c.flip()
        assertTrue(c.getFlip())
        c.flip = null
        c.freeze = 2
        assertFalse(c.getFlip())
        assertFalse(c.getFreeze())
        c.flip()
        assertEquals(0, c.flip)
    }

    @Test
    fun draftJsonKeepsParamsAndFlags() {
        val lp = RelativeLayout.LayoutParams(300, 120).apply { setMargins(10, 20, 30, 40) }
        val t = TextsEntity().apply { setParams(lp); text = "Hi"; setStrike(1); setFreeze(0); xPosition = 12.5f }
        val c = ClipArtEntity().apply { setParams(lp); url = "Sticker/a.png"; setFlip(1); setFreeze(1) }
        val texts = Gson().fromJson(Gson().toJson(arrayListOf(t, TextsEntity())), Array<TextsEntity>::class.java)
        val clips = Gson().fromJson(Gson().toJson(arrayListOf(c)), Array<ClipArtEntity>::class.java)
        assertEquals(listOf(300, 120, 10, 20, 30, 40), box(texts[0].layoutParams))
        assertEquals(listOf(true, false, false, false), flags(texts[0]))
        assertEquals("Hi", texts[0].text)
        assertEquals(12.5f, texts[0].getxPosition(), 0f)
        assertNull(texts[1].layoutParams)
        assertEquals(listOf(300, 120, 10, 20, 30, 40), box(clips[0].getParams()))
        assertTrue(clips[0].getFlip() && clips[0].getFreeze())
        assertEquals("Sticker/a.png", clips[0].url)
    }
}
