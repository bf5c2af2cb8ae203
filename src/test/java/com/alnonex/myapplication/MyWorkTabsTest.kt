/*
 * Tests the My Story (tab 1) and My Drafts (tab 2) pages of MainActivity against the DraftDb and
 * StoryDb boxes, with a real PNG behind each entry. Rows are listed newest first. A tap opens
 * EditActivity with "draftID" or ShareActivity with "path". A long press enters a selection mode
 * with a delete bar and per-row ivDone marks, and confirming deletes the marked entries and their
 * files. When a page is empty, its create prompt switches the pager back to tab 0. open() must run
 * before started(), since it sets the shared main field that started() reads.
 */
package com.alnonex.myapplication

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.main.ShareActivity
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.StoryDb
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

class MyWorkTabsTest : AppTest() {
    /**
     * Set by open() and read by started(). Each test opens exactly one MainActivity.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, so each access asks the current app's box store for the box rather than keeping
     * one.
     */
    private val drafts get() = app.boxStore!!.boxFor(DraftDb::class.java)
    private val stories get() = app.boxStore!!.boxFor(StoryDb::class.java)

    /**
     * Advances the main looper 50 ms so that work posted by a click, long press or broadcast runs
     * before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Writes a 4×4 PNG, creating parent folders. This gives each entry a real file, so the tests
     * can check that deleting the entry removes that file.
     */
    private fun png(f: File) = f.also {
        it.parentFile!!.mkdirs()
        it.outputStream().use { o -> Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o) }
    }

    /**
     * Putting the entry assigns its id. The timestamp decides its place in the newest-first list.
     */
    private fun draft(ts: Long) = DraftDb().also {
        it.timestamp = ts
        it.storyUrl = png(File(app.cacheDir, "draft$ts.png")).absolutePath
        drafts.put(it)
    }

    /**
     * The file goes under DCIM/<app label>/<label>_<ts>.png, with the label read from the package
     * manager.
     */
    private fun story(ts: Long): StoryDb {
        val name = app.packageManager.getApplicationLabel(app.applicationInfo).toString()
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name)
        return StoryDb(png(File(dir, "${name}_$ts.png")).absolutePath, ts).also { stories.put(it) }
    }

    /**
     * Selects the tab, lets it settle, then returns the view of the fragment the pager adapter
     * gives for that position. requireView throws if that fragment has no view.
     */
    private fun open(tab: Int): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tabLayout.getTabAt(tab)!!.select()
        settle()
        return (main.viewPager.adapter as FragmentPagerAdapter).getItem(tab).requireView()
    }

    /**
     * The drafts page uses recyclerViewDraft and the story page uses recyclerViewStory. Whichever
     * id exists on the page is used.
     */
    private fun list(page: View) = page.findViewById<RecyclerView>(R.id.recyclerViewDraft) ?: page.findViewById(R.id.recyclerViewStory)
    private fun row(page: View, i: Int) = list(page).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Reports selection as the user sees it: the positions whose ivDone mark is visible.
     */
    private fun marked(page: View) = (0 until list(page).adapter!!.itemCount).filter { row(page, it).findViewById<View>(R.id.ivDone).visibility == View.VISIBLE }
    private fun shown(page: View, id: Int) = page.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * nextStartedActivity consumes what it returns, so each call yields the next started intent,
     * or null if none is left.
     */
    private fun started(): Intent? = shadowOf(main).nextStartedActivity

    private fun tap(v: View) { v.performClick(); settle() }
    private fun longPress(v: View) { v.performLongClick(); settle() }

    /**
     * Taps the delete icon, then presses the positive button of the newest AlertDialog to confirm.
     */
    private fun confirmDelete(page: View) {
        tap(page.findViewById(R.id.ivDelete))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun draftsNewestFirstLongPressDeleteThenPromptShowsTemplates() {
        val old = draft(1000)
        val new = draft(2000)
        // Draft 2000 is newer, so it is row 0 and row 1 is draft 1000.
        val page = open(2)
        assertFalse(shown(page, R.id.llCreateDraft))
        tap(row(page, 0))
        val edit = started()!!
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(new.id, edit.getLongExtra("draftID", 0))
        tap(row(page, 1))
        assertEquals(old.id, started()!!.getLongExtra("draftID", 0))

        // Deleting the marked row removes only draft 2000 and its PNG. The bar hides and one row
        // is left.
        longPress(row(page, 0))
        assertTrue(shown(page, R.id.layDelete))
        assertEquals(listOf(0), marked(page))
        confirmDelete(page)
        assertEquals(listOf(old.id), drafts.all.map { it.id })
        assertFalse(File(new.storyUrl!!).exists())
        assertTrue(File(old.storyUrl!!).exists())
        assertFalse(shown(page, R.id.layDelete))
        assertEquals(1, list(page).childCount)

        // Deleting the last draft brings back the create prompt, and tapping the prompt returns to
        // the Template tab.
        longPress(row(page, 0))
        confirmDelete(page)
        assertEquals(0, drafts.count())
        assertTrue(shown(page, R.id.llCreateDraft))
        tap(page.findViewById(R.id.llCreateDraft))
        assertEquals(0, main.viewPager.currentItem)
    }

    @Test
    fun storiesEmptyPromptThenNewestFirstOpenShareAndDelete() {
        val page = open(1)
        assertTrue(shown(page, R.id.llCreateStory))
        tap(page.findViewById(R.id.llCreateStory))
        assertEquals(0, main.viewPager.currentItem)

        val old = story(1000)
        val new = story(2000)
        // Stories are added after the page opened. The "update.story" broadcast makes the page
        // pick them up and hide its empty prompt.
        main.sendBroadcast(Intent("update.story"))
        settle()
        assertFalse(shown(page, R.id.llCreateStory))
        tap(row(page, 0))
        val share = started()!!
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertEquals(new.storyImagePath, share.getStringExtra("path"))

        // Row 1 is story 1000, so only the older entry and its file go.
        longPress(row(page, 1))
        assertTrue(shown(page, R.id.layDelete))
        confirmDelete(page)
        assertEquals(listOf(new.id), stories.all.map { it.id })
        assertFalse(File(old.storyImagePath!!).exists())
        assertTrue(File(new.storyImagePath!!).exists())
        assertFalse(shown(page, R.id.layDelete))
        assertEquals(1, list(page).childCount)
    }

    /**
     * A real press: ACTION_DOWN, then an idle 200 ms past the long-press timeout, then ACTION_UP
     * with the same down time. This reaches the long click through touch handling rather than
     * performLongClick.
     */
    private fun touchLongPress(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        val u = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, 5f, 5f, 0))
        settle()
    }

    /** ids of rows 0..2 (newest first) as put; checks long press, toggling taps, close and the delete of only what is marked. */
    private fun selectionRules(page: View, ids: List<Long>, left: () -> List<Long>) {
        // Trace: a long press marks [0]; tapping row 1 gives [0, 1]; tapping row 0 unmarks it,
        // leaving [1]. A long press on row 2 while already selecting adds nothing, so the result
        // stays [1], and no activity starts during selection.
        touchLongPress(row(page, 0))
        assertTrue(shown(page, R.id.layDelete))
        assertEquals(listOf(0), marked(page))
        tap(row(page, 1))
        tap(row(page, 0))
        longPress(row(page, 2))
        assertEquals(listOf(1), marked(page))
        assertNull(started())

        // Closing clears every mark and hides the bar, so the next tap on a row opens it instead
        // of marking it.
        tap(page.findViewById(R.id.ivClose))
        assertFalse(shown(page, R.id.layDelete))
        assertEquals(emptyList<Int>(), marked(page))
        tap(row(page, 1))
        assertTrue(started() != null)

        // After close, a long press starts a new selection with only row 2. Deleting it leaves
        // ids[0] and ids[1], the rows at positions 0 and 1.
        longPress(row(page, 2))
        assertEquals(listOf(2), marked(page))
        confirmDelete(page)
        assertEquals(ids.take(2).sorted(), left().sorted())
    }

    @Test
    fun storySelectionAcrossLongPressTapAndClose() {
        // Timestamps 3, 2, 1 make the put order equal the newest-first row order, so ids[i] is row
        // i.
        val ids = listOf(3L, 2L, 1L).map { story(it).id }
        selectionRules(open(1), ids) { stories.all.map { it.id } }
    }

    @Test
    fun draftSelectionAcrossLongPressTapAndClose() {
        val ids = listOf(3L, 2L, 1L).map { draft(it).id }
        selectionRules(open(2), ids) { drafts.all.map { it.id } }
    }
}
