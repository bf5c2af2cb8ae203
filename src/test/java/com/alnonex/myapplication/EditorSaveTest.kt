/*
 * Drives the editor screen the way a user would: background colour, gradient and pattern picks,
 * stickers and their handles, saving a story, and keeping, reopening and re-saving drafts. Each
 * test opens EditActivity through an intent and waits until the canvas has children. It then works
 * the views by clicks and dispatched touches and reads back both the views and the rows in the
 * app's store (DraftDb, StoryDb). Drafts are reopened through the drafts tab of a freshly built
 * MainActivity, so the row id that its intent carries is checked too.
 */
package com.alnonex.myapplication

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.dialog.BackDialogFrag
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.main.ShareActivity
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.StoryDb
import com.alnonex.myapplication.widget.ClipArtView
import com.alnonex.myapplication.widget.TextArtView
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_edit.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The editor's background, stickers, saving a story and keeping a draft. */
class EditorSaveTest : AppTest() {
    /**
     * A getter, so each use asks the current app.boxStore for the box; the base class closes that
     * store after every test.
     */
    private val drafts get() = app.boxStore!!.boxFor(DraftDb::class.java)

    /**
     * Defaults to the first Classic template. It returns once the sticker layer has a child, using
     * idleUntil, which sleeps on the test thread while moving the looper clock, rather than a
     * single idle().
     */
    private fun open(intent: Intent = Intent(app, EditActivity::class.java)
        .putExtra("category", "Classic").putExtra("template", "classic_1")): EditActivity {
        val a = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        idleUntil { a.flTextSticker.childCount > 0 }
        return a
    }

    /**
     * Moves the main looper's clock by a fixed span, 50 ms by default, instead of idling it fully,
     * so tasks due later stay queued.
     */
    private fun step(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The first step gives queued work time to lay out the rows, so that position i has a holder;
     * without one the !! throws. The second step runs what the click posts.
     */
    private fun RecyclerView.tap(i: Int) {
        step()
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        step()
    }

    private fun EditActivity.photo() = findViewById<PhotoView>(R.id.photoView)
    /**
     * Reads each text from the TextArtView's textArt model, not from its TextView, in child order.
     */
    private fun EditActivity.texts() = (0 until flTextSticker.childCount).map { flTextSticker.getChildAt(it) }
        .filterIsInstance<TextArtView>().map { it.textArt!!.text }
    /**
     * Text boxes and stickers share flTextSticker, so only the ClipArtView children are kept.
     */
    private fun EditActivity.stickers() = (0 until flTextSticker.childCount).map { flTextSticker.getChildAt(it) }
        .filterIsInstance<ClipArtView>()

    /** Grants the permissions, taps the slot's add button and returns the picker's result as the app gets it. */
    private fun pickPhoto(a: EditActivity, add: Int = R.id.addPhotoView): Uri {
        // Both permissions are granted before the click; the test then expects the click to have
        // started an activity for result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // A real 40 by 60 red PNG is written so that the returned Uri points at a file that can be
        // decoded.
        val file = File(app.filesDir, "photo.png")
        file.outputStream().use {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val button = a.findViewById<View>(add).apply { performClick() }
        val request = shadowOf(a).nextStartedActivityForResult
        // Answers the started request directly with RESULT_OK and a file Uri, as a picker would.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        step(1000) // the editor drops a save or pick tapped within 1 s of a pick
        // The slot's PhotoView is read as child 1 of the add button's parent, so this depends on
        // that child order; a null uriPath throws at !!.
        return ((button.parent as ViewGroup).getChildAt(1) as PhotoView).uriPath!!
    }

    /** The Back sheet, as the editor's back arrow opens it. */
    private fun sheet(a: EditActivity): BackDialogFrag {
        a.ivBack.performClick()
        idle()
        // Looked up after idle(), since a fragment shown by a commit is added when the main looper
        // runs.
        return a.supportFragmentManager.findFragmentByTag("BackDialogFrag") as BackDialogFrag
    }

    private fun saveDraft(a: EditActivity) {
        sheet(a).tvSaveDraft.performClick()
        // idleUntil gives up after ten seconds, so the assertion after it fails if the editor has
        // not finished by then.
        idleUntil { a.isFinishing }
        assertTrue(a.isFinishing)
    }

    /** The drafts tab of a fresh main screen: its first item's tap gives the editor's intent. */
    private lateinit var main: MainActivity

    /**
     * Builds a new MainActivity each time and keeps it in main, which a later test reads again.
     * Tab 2 is the drafts tab, and tapping row 0 must start an intent whose "draftID", defaulting
     * to 0, equals the single row's id.
     */
    private fun reopenFromDrafts(): EditActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tabLayout.getTabAt(2)!!.select()
        main.findViewById<RecyclerView>(R.id.recyclerViewDraft).tap(0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(drafts.all.single().id, intent.getLongExtra("draftID", 0))
        return open(intent)
    }

    /**
     * Reads the whole file and compares its first four bytes with a fixed sequence; copyOf pads a
     * shorter file with zeros, so the result is false there rather than an exception. A null path
     * throws at !!.
     */
    private fun isPng(path: String?) = File(path!!).readBytes().copyOf(4).contentEquals(byteArrayOf(-119, 80, 78, 71))

    private fun shown(a: EditActivity) = shown(a.ivStoryBack)
    /**
     * Null when the view has no drawable; a drawable that is not a BitmapDrawable makes the cast
     * throw.
     */
    private fun shown(v: ImageView) = (v.drawable as BitmapDrawable?)?.bitmap

    /**
     * Clicks the menu icon only when the panel is not yet visible, then picks a tab by child
     * index: 0 colour, 1 gradient, 2 pattern.
     */
    private fun background(a: EditActivity, tab: Int) {
        if (a.llBackgroundLayout.visibility != View.VISIBLE) a.ivMenuBackground.performClick()
        a.ntbBgEditor.getChildAt(tab).performClick()
    }

    @Test
    fun colourGradientPatternEachBecomeBackgroundAndOnlyLastIsKept() {
        val a = open()
        background(a, 0)
        assertEquals(View.VISIBLE, a.llBgColor.visibility)
        a.rvBackgroundColor.tap(0)
        assertEquals(Color.parseColor("#F8B195"), (a.ivStoryBack.background as ColorDrawable).color)
        assertNull(shown(a))

        background(a, 1)
        a.rvBgGradients.tap(0)
        assertEquals(500, shown(a)!!.width)

        background(a, 2)
        a.rvBgPattern.tap(0)
        assertNull(shown(a))
        assertEquals(Shader.TileMode.REPEAT, (a.ivStoryBack.background as BitmapDrawable).tileModeX)

        saveDraft(a)
        val row = drafts.all.single()
        assertEquals("Pattern/circle.png", row.patternUrl)
        assertNull(row.gradient)
        assertNull(row.orientation)
        assertNull(row.backColor)
    }

    @Test
    fun categoryThenStickerAddsClipArtAndCloseGoesBackInTwoSteps() {
        val a = open()
        a.ivSticker.performClick()
        assertEquals(View.VISIBLE, a.llStickerLayout.visibility)
        // Category 1 swaps the category list for its sticker list; item 2 there is expected to be
        // Shapes/02.png.
        a.rvStickercategory.tap(1)
        assertEquals(View.VISIBLE, a.rvSubSticker.visibility)
        assertEquals(View.GONE, a.rvStickercategory.visibility)
        a.rvSubSticker.tap(2)
        val sticker = a.stickers().single()
        assertEquals("file:///android_asset/Sticker/Shapes/02.png", sticker.clipArt.url)
        val image = sticker.findViewById<ImageView>(R.id.stickerimage)
        idleUntil { shown(image) != null }
        assertTrue(shown(image) != null)
        val at = IntArray(2).also { a.flTextSticker.getLocationOnScreen(it) }
        val lp = sticker.layoutParams as RelativeLayout.LayoutParams
        // The finger starts 100 px right of the sticker's centre on screen and moves by (-100,
        // 100), ending 100 px below it; the handle's angle about the centre goes from 0 to 90, the
        // rotation asserted.
        drag(sticker.findViewById(R.id.rotate), at[0] + lp.leftMargin + sticker.width / 2 + 100, at[1] + lp.topMargin + sticker.height / 2, -100, 100)
        assertEquals(90f, sticker.rotation)
        val (w, h) = sticker.width to sticker.height
        // A drag of -30 in x is expected to leave the width as it was and grow the height by 60,
        // twice the drag.
        drag(sticker.findViewById(R.id.scale), 200, 200, -30, 0)
        assertEquals(w to h + 60, lp.width to lp.height)
        sticker.findViewById<View>(R.id.flip).performClick()
        // Flip mirrors only the inner image, by rotationY, and sets the model's flag.
        assertEquals(180f, image.rotationY)
        assertTrue(sticker.clipArt.getFlip())
        sticker.findViewById<View>(R.id.close).performClick()
        assertEquals(emptyList<ClipArtView>(), a.stickers())

        // The first close goes back from the sticker list to the categories with the panel still
        // open; the second hides the panel and shows the main bottom bar.
        a.ivClose.performClick()
        assertEquals(View.VISIBLE, a.rvStickercategory.visibility)
        assertEquals(View.GONE, a.rvSubSticker.visibility)
        assertEquals(View.VISIBLE, a.llStickerLayout.visibility)
        a.ivClose.performClick()
        assertEquals(View.GONE, a.llStickerLayout.visibility)
        assertEquals(View.VISIBLE, a.llMainBottom.visibility)
    }

    @Test
    fun saveWritesPngStoryRowAndOpensShare() {
        val a = open()
        pickPhoto(a)
        a.ivSave.performClick()
        idleUntil { a.isFinishing }
        val started = shadowOf(a).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, started.component!!.className)
        val file = File(started.getStringExtra("path")!!)
        assertTrue(isPng(file.path))
        val png = BitmapFactory.decodeFile(file.path)
        assertEquals(a.mainLayoutContainer.layoutParams.width, png.width)
        assertEquals(a.mainLayoutContainer.layoutParams.height, png.height)
        assertEquals(file.path, app.boxStore!!.boxFor(StoryDb::class.java).all.single().storyImagePath)
    }

    @Test
    fun draftKeepsTextsStickersPhotoAndBackgroundAndReopensFromDrafts() {
        // Uses classic_2 and fills its second slot, addPhotoView1, so the reopened draft can show
        // that the first slot stays empty.
        val a = open(Intent(app, EditActivity::class.java).putExtra("category", "Classic").putExtra("template", "classic_2"))
        val uri = pickPhoto(a, R.id.addPhotoView1)
        a.ivAddText.performClick()
        a.etTextEditor.setText("Hello")
        a.ivTextDone.performClick()
        a.ivSticker.performClick()
        a.rvStickercategory.tap(0)
        a.rvSubSticker.tap(1)
        // Two closes, as in the sticker test: back to the categories, then the panel shut.
        a.ivClose.performClick()
        a.ivClose.performClick()
        background(a, 2)
        a.rvBgPattern.tap(1)
        saveDraft(a)

        val row = drafts.all.single()
        assertTrue(isPng(row.storyUrl))
        assertEquals("classic_2", row.templateName)
        assertTrue(row.textJson!!.contains("Hello"))

        val b = reopenFromDrafts()
        // The template's own text comes first and the added text after it, in child order.
        assertEquals(listOf("Then and Now", "Hello"), b.texts())
        assertEquals("file:///android_asset/Sticker/Arrows/01.png", b.stickers().single().clipArt.url)
        assertNull(b.photo().uriPath)
        assertEquals(uri, b.findViewById<PhotoView>(R.id.photoView1).uriPath)
        assertTrue(shown(b.findViewById<PhotoView>(R.id.photoView1)) != null)
        assertEquals(Shader.TileMode.REPEAT, (b.ivStoryBack.background as BitmapDrawable).tileModeX)
    }

    /** Reopens the only draft, checks what it restored, picks item [pos] of background tab [tab] and keeps it again. */
    private fun redraft(tab: Int, pos: Int, restored: (EditActivity) -> Unit): DraftDb {
        // The id is read before reopening; after the second save the single row must still have
        // it, so reopening and saving updates that row instead of adding one.
        val id = drafts.all.single().id
        val b = reopenFromDrafts()
        restored(b)
        background(b, tab)
        // The tab index also picks the matching list: 0 colour, 1 gradient, 2 pattern.
        listOf(b.rvBackgroundColor, b.rvBgGradients, b.rvBgPattern)[tab].tap(pos)
        saveDraft(b)
        return drafts.all.single().also { assertEquals(id, it.id) }
    }

    @Test
    fun reopenedDraftKeepsItsRowWithOnlyTheNewBackgroundAndSavingRemovesIt() {
        val a = open()
        pickPhoto(a)
        background(a, 1)
        // The horizontal button is pressed before gradient 1 is chosen, and the row then records
        // "Horizontal" and "Linear" with the two colours.
        a.ivBgGradientH.performClick()
        a.rvBgGradients.tap(1)
        saveDraft(a)
        val first = drafts.all.single()
        assertEquals("#2193B0 #6DD5ED", first.gradient)
        assertEquals("Horizontal", first.orientation)
        assertEquals("Linear", first.gradientType)

        // The check passed in expects the restored gradient as a 500-pixel-wide bitmap; after the
        // colour pick all three gradient fields must be null.
        val coloured = redraft(0, 1) { assertEquals(500, shown(it)!!.width) }
        assertEquals("#F67280", coloured.backColor)
        assertNull(coloured.gradient)
        assertNull(coloured.orientation)
        assertNull(coloured.gradientType)

        val c = reopenFromDrafts()
        assertEquals(Color.parseColor("#F67280"), (c.ivStoryBack.background as ColorDrawable).color)
        // Saving from a reopened draft must delete its row and add one story.
        c.ivSave.performClick()
        idleUntil { c.isFinishing }
        assertEquals(0, drafts.count())
        assertEquals(1, app.boxStore!!.boxFor(StoryDb::class.java).count())
        step()
        // main is the MainActivity built by the last reopenFromDrafts; after one step its drafts
        // list must be empty without being rebuilt.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.recyclerViewDraft).childCount)
    }

    @Test
    fun customBackgroundColourIsWhatTheReopenedDraftShows() {
        val a = open()
        background(a, 2)
        a.rvBgPattern.tap(0)
        a.ivBgCustomColor.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Color.GRAY, (a.ivStoryBack.background as ColorDrawable).color)
        a.ivBgCustomColor.performClick()
        pickOnRing()
        val picked = (a.ivStoryBack.background as ColorDrawable).color
        saveDraft(a)
        // The colour int picked on the ring must come back unchanged in the reopened draft.
        assertEquals(picked, (reopenFromDrafts().ivStoryBack.background as ColorDrawable).color)
    }

    @Test
    fun frozenTextOfADraftNeitherMovesNorCloses() {
        saveDraft(open())
        // Only the first "freeze":0 in the stored JSON is changed, and the row is written back
        // with put; child 0 of the reopened canvas is expected to be that box.
        drafts.put(drafts.all.single().apply { textJson = textJson!!.replaceFirst("\"freeze\":0", "\"freeze\":1") })
        val b = reopenFromDrafts()
        val box = b.flTextSticker.getChildAt(0) as TextArtView
        val left = (box.layoutParams as RelativeLayout.LayoutParams).leftMargin
        drag(box.textViewArt, 200, 200, 30, 40)
        box.findViewById<View>(R.id.close).performClick()
        // Neither the drag nor close has an effect: the margin is as before and the box keeps its
        // parent.
        assertEquals(left, (box.layoutParams as RelativeLayout.LayoutParams).leftMargin)
        assertEquals(b.flTextSticker, box.parent)
    }

    @Test
    fun backSheetCancelStaysAndHomeLeavesWithoutDraft() {
        val a = open()
        // Cancel closes only the sheet; Home then finishes the editor without writing a draft.
        sheet(a).tvCancel.performClick()
        idle()
        assertFalse(a.isFinishing)
        sheet(a).tvHome.performClick()
        idle()
        assertTrue(a.isFinishing)
        assertEquals(0, drafts.count())
    }
}
