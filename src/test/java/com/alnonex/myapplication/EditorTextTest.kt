/*
 * Checks the editor's text boxes: the template's JSON texts become TextArtView boxes with their
 * text, colour and font; Add text and the style, adjust, colour and font panels change only the
 * selected box, view and textArt model together; the handles move, rotate, edit and close a box;
 * and the text size refits when a box is scaled. Each check reads both the view and its model.
 */
package com.alnonex.myapplication

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.widget.TextArtView
import kotlinx.android.synthetic.main.activity_edit.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface
import org.robolectric.shadows.ShadowToast

/** The editor's text boxes: the template's texts, Add text, the style, colour and font panels, and the fit of a box's text. */
class EditorTextTest : AppTest() {
    /**
     * Every child of flTextSticker is cast to TextArtView, so a sticker on the canvas would make
     * this throw; these tests add none.
     */
    private fun boxes(a: EditActivity) = (0 until a.flTextSticker.childCount).map { a.flTextSticker.getChildAt(it) as TextArtView }

    /**
     * The background a selected style or alignment button gets; unselected ones read as
     * transparent.
     */
    private fun grey(a: EditActivity) = a.getColor(R.color.colorLightGrey)

    /**
     * No background, or one that is not a ColorDrawable, reads as transparent.
     */
    private fun bg(v: View) = (v.background as? ColorDrawable)?.color ?: Color.TRANSPARENT

    @Test
    fun templateTextsAreBoxesOnTheCanvas() {
        // Set before the editor is built, so the screen is tall when it lays out.
        RuntimeEnvironment.setQualifiers("h800dp")
        val json = JSONObject(app.assets.open("Templates/Classic/classic_1.json").reader().readText()).getJSONArray("texts")
        val a = openEditor("Classic", "classic_1")
        val shown = boxes(a)
        // On a tall screen the 9:16 page takes the canvas's width, so the title (10% + 80%) is centred on it.
        val title = shown[0].layoutParams as RelativeLayout.LayoutParams
        // Two pixels of tolerance absorb rounding of the margin and width.
        assertEquals(a.mainLayoutContainer.width / 2f, title.leftMargin + title.width / 2f, 2f)
        assertEquals(json.length(), shown.size)
        // Boxes appear in the order of the JSON array, so box i is compared with entry i.
        for (i in 0 until json.length()) {
            val t = json.getJSONObject(i)
            assertEquals(t.getString("text"), shown[i].textViewArt.text.toString())
            assertEquals(Color.parseColor(t.getString("color")), shown[i].textViewArt.currentTextColor)
            assertEquals(t.getString("font_default"), shown[i].textArt!!.fontDefault)
        }
    }

    @Test
    fun addTextFollowsFieldAndPanelsChangeSelectedBox() {
        val a = openEditor("Classic", "classic_1")
        a.ivAddText.performClick()
        val box = boxes(a).last()
        // The template has two texts, so Add text makes the third box, selects it, starts it with
        // my_story and opens the text panel.
        assertEquals(3, boxes(a).size)
        assertEquals(View.VISIBLE, a.llTextLayout.visibility)
        assertEquals(a.getString(R.string.my_story), box.textViewArt.text.toString())
        // Typing goes to the selected box, in both its view and its model; the first box keeps its
        // template text.
        a.etTextEditor.setText("Hello there")
        assertEquals("Hello there", box.textViewArt.text.toString())
        assertEquals("Hello there", box.textArt!!.text)
        assertEquals("Classic Moments", boxes(a)[0].textArt!!.text)

        a.ivTextEdit.performClick()
        assertEquals(View.VISIBLE, a.llTextAlign.visibility)
        a.ivAlignBold.performClick()
        assertEquals(TextArtView.BOLD, box.textArt!!.style)
        assertEquals(Typeface.BOLD, box.textViewArt.typeface.style)
        a.ivAlignRight.performClick()
        assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, box.textViewArt.gravity)
        assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, box.textArt!!.gravity)

        // Tabs are picked by child index: 1 adjust, 2 font, 3 colour, as the visible panels
        // assert.
        a.ntb_text_editor.getChildAt(1).performClick()
        idle()
        assertEquals(View.VISIBLE, a.llTextAdjust.visibility)
        // Progress 100 is expected to give alpha 125 on the model and 125/255, about 0.49, on the
        // view.
        a.sbTextOpacity.progress = 100
        assertEquals(125, box.textArt!!.alpha)
        assertEquals(125 / 255f, box.textViewArt.alpha, 0.001f)

        a.ntb_text_editor.getChildAt(3).performClick()
        idle()
        assertEquals(View.VISIBLE, a.llTextColor.visibility)
        a.ivCustomColor.performClick()
        // The ring is touched at hue 0, so the text turns pure red, stored as "#FF0000".
        pickOnRing()
        assertEquals(Color.RED, box.textViewArt.currentTextColor)
        assertEquals("#FF0000", box.textArt!!.color)
        a.rvTextColor.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(Color.parseColor("#355C7D"), box.textViewArt.currentTextColor)
        assertEquals("#355C7D", box.textArt!!.color)

        a.ntb_text_editor.getChildAt(2).performClick()
        assertEquals(listOf("Basic", "Brush"), (0 until a.tlFontCategories.tabCount).map { a.tlFontCategories.getTabAt(it)!!.text.toString() })
        a.tlFontCategories.getTabAt(1)!!.select()
        idle()
        assertEquals(View.VISIBLE, a.llTextFont.visibility)
        // Item 1 of the Brush tab stores its path relative to Fonts in the model and the toast,
        // while the typeface is loaded from "Fonts/" plus that path.
        a.rvFontDetail.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Brush/Slant.ttf", box.textArt!!.fontDefault)
        assertEquals("Brush/Slant.ttf", ShadowToast.getTextOfLatestToast())
        assertEquals("Fonts/Brush/Slant.ttf", Shadow.extract<ShadowLegacyTypeface>(box.textViewArt.typeface).fontDescription.familyName)
        // The first box keeps its text and its template colour through all the panel changes.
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

    /**
     * Throws at !! when the model has no layout params.
     */
    private fun margins(p: RelativeLayout.LayoutParams?) = p!!.leftMargin to p.topMargin

    @Test
    fun bodyMovesRotateTurnsEditRetargetsFieldAndCloseRemovesBox() {
        val a = openEditor("Classic", "classic_1")
        a.ivAddText.performClick()
        val added = boxes(a).last()
        val first = boxes(a)[0]
        val (left, top) = margins(first.textArt!!.layoutParams)
        // A body drag of (30, 40) must shift the view's margins and the model's by the same
        // amounts.
        drag(first.textViewArt, 200, 200, 30, 40)
        assertEquals(left + 30 to top + 40, margins(first.layoutParams as RelativeLayout.LayoutParams))
        assertEquals(left + 30 to top + 40, margins(first.textArt!!.layoutParams))
        val at = IntArray(2).also { (first.parent as View).getLocationOnScreen(it) }
        // The finger starts 100 px right of the moved box's centre on screen, from the parent's
        // location plus the new margins and half the box, and moves by (-100, 100) to 100 px below
        // it, a 90 degree turn.
        drag(first.findViewById(R.id.rotate), at[0] + left + 30 + first.width / 2 + 100, at[1] + top + 40 + first.height / 2, -100, 100)
        assertEquals(90f, first.rotation)
        assertEquals(90f, first.textArt!!.rotation)

        // The edit handle points the text field at this box, so typing changes it and leaves the
        // added box as it was.
        first.findViewById<View>(R.id.edit).performClick()
        assertEquals("Classic Moments", a.etTextEditor.text.toString())
        a.etTextEditor.setText("Old Times")
        assertEquals("Old Times", first.textArt!!.text)
        assertEquals(a.getString(R.string.my_story), added.textArt!!.text)

        // Close removes the box, hides the text panel and shows the main bottom bar.
        first.findViewById<View>(R.id.close).performClick()
        assertFalse(boxes(a).contains(first))
        assertEquals(2, boxes(a).size)
        assertEquals(View.GONE, a.llTextLayout.visibility)
        assertEquals(View.VISIBLE, a.llMainBottom.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun boxTextFitsItsSize() {
        val a = openEditor("Classic", "classic_1")
        val box = boxes(a)[0]
        val full = box.textViewArt.textSize
        val width = box.width
        // Loose bounds that only show that a fit took place.
        assertTrue("fitted $full", full > 8f && full < 400f)
        // A drag of -50 in x is expected to shrink the box by more than 90 px and its text with
        // it.
        drag(box.findViewById(R.id.scale), 200, 200, -50, 0)
        assertTrue(box.width < width - 90)
        val small = box.textViewArt.textSize
        assertTrue("$small < $full", small < full)
        // Dragging back by half the width lost must restore the width exactly and the text size
        // within 0.01, so the fit follows the box's size alone.
        drag(box.findViewById(R.id.scale), 200, 200, (width - box.width) / 2, 0)
        assertEquals(width, box.width)
        assertEquals(full, box.textViewArt.textSize, 0.01f)
    }
}
