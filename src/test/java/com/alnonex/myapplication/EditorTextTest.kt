package com.alnonex.myapplication

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.app.AlertDialog
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.widget.TextArtView
import kotlinx.android.synthetic.main.activity_edit.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLegacyTypeface
import org.robolectric.shadows.ShadowToast

/** The editor's text boxes: the template's texts, Add text, the style, colour and font panels, and the fit of a box's text. */
class EditorTextTest : AppTest() {
    private fun boxes(a: EditActivity) = (0 until a.flTextSticker.childCount).map { a.flTextSticker.getChildAt(it) as TextArtView }

    private fun grey(a: EditActivity) = a.getColor(R.color.colorLightGrey)

    private fun bg(v: View) = (v.background as? ColorDrawable)?.color ?: Color.TRANSPARENT

    @Test
    fun templateTextsAreBoxesOnTheCanvas() {
        for ((category, template) in listOf("Classic" to "classic_1", "Classic" to "classic_2", "Modern" to "modern_1", "Modern" to "modern_2")) {
            val json = JSONObject(app.assets.open("Templates/$category/$template.json").reader().readText()).getJSONArray("texts")
            val shown = boxes(openEditor(category, template))
            assertEquals(template, json.length(), shown.size)
            for (i in 0 until json.length()) {
                val t = json.getJSONObject(i)
                assertEquals(t.getString("text"), shown[i].textViewArt.text.toString())
                assertEquals(Color.parseColor(t.getString("color")), shown[i].textViewArt.currentTextColor)
                assertEquals(t.getString("font_default"), shown[i].textArt!!.fontDefault)
            }
        }
    }

    @Test
    fun addTextFollowsFieldAndPanelsChangeSelectedBox() {
        val a = openEditor("Classic", "classic_1")
        a.ivAddText.performClick()
        val box = boxes(a).last()
        assertEquals(3, boxes(a).size)
        assertEquals(View.VISIBLE, a.llTextLayout.visibility)
        assertEquals(a.getString(R.string.my_story), box.textViewArt.text.toString())
        a.etTextEditor.setText("Hello there")
        assertEquals("Hello there", box.textViewArt.text.toString())
        assertEquals("Hello there", box.textArt!!.text)
        assertEquals("Classic Moments", boxes(a)[0].textArt!!.text)

        a.ivTextEdit.performClick()
        assertEquals(View.VISIBLE, a.llTextAlign.visibility)
        a.ivAlignBold.performClick()
        assertEquals(TextArtView.BOLD, box.textArt!!.style)
        assertEquals(Typeface.BOLD, box.textViewArt.typeface.style)
        a.ivAlignUnderline.performClick()
        a.ivAlignStrikethrough.performClick()
        assertTrue(box.textArt!!.isUnderlineOn && box.paint.isUnderlineText)
        assertTrue(box.textArt!!.isStrikeOn && box.paint.isStrikeThruText)
        a.ivAlignRight.performClick()
        assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, box.textViewArt.gravity)
        assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, box.textArt!!.gravity)

        a.ntb_text_editor.getChildAt(3).performClick()
        idle()
        assertEquals(View.VISIBLE, a.llTextColor.visibility)
        a.rvTextColor.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(Color.parseColor("#355C7D"), box.textViewArt.currentTextColor)
        assertEquals("#355C7D", box.textArt!!.color)
        a.ivCustomColor.performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<View>(R.id.colorPicker)
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picker.width / 2f + 10, picker.height / 2f, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val picked = box.textViewArt.currentTextColor
        assertTrue(Color.red(picked) > Color.green(picked) && Color.green(picked) == Color.blue(picked))

        a.ntb_text_editor.getChildAt(2).performClick()
        assertEquals(listOf("Basic", "Brush"), (0 until a.tlFontCategories.tabCount).map { a.tlFontCategories.getTabAt(it)!!.text.toString() })
        a.tlFontCategories.getTabAt(1)!!.select()
        idle()
        assertEquals(View.VISIBLE, a.llTextFont.visibility)
        a.rvFontDetail.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Brush/Slant.ttf", box.textArt!!.fontDefault)
        assertEquals("Brush/Slant.ttf", ShadowToast.getTextOfLatestToast())
        assertEquals("Fonts/Brush/Slant.ttf", Shadow.extract<ShadowLegacyTypeface>(box.textViewArt.typeface).fontDescription.familyName)
        assertEquals("Classic Moments", boxes(a)[0].textArt!!.text)
        assertEquals(Color.parseColor("#4E342E"), boxes(a)[0].textViewArt.currentTextColor)
    }

    @Test
    fun styleButtonsToggleAndExcludeEachOther() {
        val a = openEditor("Classic", "classic_1")
        a.ivAddText.performClick()
        a.ivTextEdit.performClick()
        val box = boxes(a).last()
        a.ivAlignBold.performClick()
        a.ivAlignItalic.performClick()
        assertEquals(TextArtView.ITALIC, box.textArt!!.style)
        assertEquals(Typeface.ITALIC, box.textViewArt.typeface.style)
        assertEquals(Color.TRANSPARENT, bg(a.ivAlignBold))
        assertEquals(grey(a), bg(a.ivAlignItalic))
        a.ivAlignBoldItalic.performClick()
        assertEquals(Typeface.BOLD_ITALIC, box.textViewArt.typeface.style)
        assertEquals(Color.TRANSPARENT, bg(a.ivAlignItalic))
        a.ivAlignBoldItalic.performClick()
        assertEquals(TextArtView.NORMAL, box.textArt!!.style)
        assertEquals(Typeface.NORMAL, box.textViewArt.typeface.style)
        assertEquals(Color.TRANSPARENT, bg(a.ivAlignBoldItalic))

        a.ivAlignUnderline.performClick()
        a.ivAlignUnderline.performClick()
        a.ivAlignStrikethrough.performClick()
        assertFalse(box.textArt!!.isUnderlineOn || box.paint.isUnderlineText)
        assertTrue(box.textArt!!.isStrikeOn && box.paint.isStrikeThruText)
        a.ivAlignStrikethrough.performClick()
        assertFalse(box.textArt!!.isStrikeOn || box.paint.isStrikeThruText)
        a.ivAlignLeft.performClick()
        a.ivAlignCenter.performClick()
        assertEquals(Gravity.CENTER, box.textArt!!.gravity)
        assertEquals(Color.TRANSPARENT, bg(a.ivAlignLeft))
        assertEquals(grey(a), bg(a.ivAlignCenter))
    }

    @Test
    fun editHandleRetargetsFieldAndCloseHandleRemovesBox() {
        val a = openEditor("Classic", "classic_1")
        a.ivAddText.performClick()
        val added = boxes(a).last()
        val first = boxes(a)[0]
        first.findViewById<View>(R.id.edit).performClick()
        assertEquals("Classic Moments", a.etTextEditor.text.toString())
        a.etTextEditor.setText("Old Times")
        assertEquals("Old Times", first.textArt!!.text)
        assertEquals(a.getString(R.string.my_story), added.textArt!!.text)

        first.findViewById<View>(R.id.close).performClick()
        assertFalse(boxes(a).contains(first))
        assertEquals(2, boxes(a).size)
        assertEquals(View.GONE, a.llTextLayout.visibility)
        assertEquals(View.VISIBLE, a.llMainBottom.visibility)
    }

    private fun dragScaleHandle(box: TextArtView, dx: Float) {
        val handle = box.findViewById<View>(R.id.scale)
        val t = SystemClock.uptimeMillis()
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200f + dx, 200f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200f + dx, 200f, 0))
        idle()
    }

    private fun redPixels(box: TextArtView): Int {
        val tv = box.textViewArt
        val bitmap = Bitmap.createBitmap(tv.width, tv.height, Bitmap.Config.ARGB_8888)
        tv.draw(Canvas(bitmap))
        val px = IntArray(tv.width * tv.height).also { bitmap.getPixels(it, 0, tv.width, 0, 0, tv.width, tv.height) }
        return px.count { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60 && Color.alpha(it) > 200 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun boxTextFitsItsSizeAndShowsStrikeUnderlineStroke() {
        val a = openEditor("Classic", "classic_1")
        val box = boxes(a)[0]
        val full = box.textViewArt.textSize
        val width = box.width
        assertTrue("fitted $full", full > 8f && full < 400f)
        dragScaleHandle(box, -50f)
        assertTrue(box.width < width - 90)
        val small = box.textViewArt.textSize
        assertTrue("$small < $full", small < full)
        dragScaleHandle(box, (width - box.width) / 2f)
        assertEquals(width, box.width)
        assertEquals(full, box.textViewArt.textSize, 0.01f)

        assertEquals(0, redPixels(box))
        box.setStroke("#FF0000", 6f)
        assertTrue(redPixels(box) > 20)
        assertEquals(android.graphics.Paint.Style.FILL, box.paint.style)
        box.underline(true)
        box.strike(true)
        assertTrue(box.paint.isUnderlineText && box.paint.isStrikeThruText)
    }
}
