/*
 * Drives MainActivity through Robolectric. It checks the three tabs, the two-press back exit and
 * its time window, and how category rows and thumbnails open CategoryTemplateActivity or
 * EditActivity with their extras. It also checks where the banner sits and how a stored "count"
 * cycles across editor openings. Thumbnails and the category list both come from the Thumbnails
 * asset folder, so adapter counts and expected extras are derived from that listing.
 */
package com.alnonex.myapplication

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnonex.myapplication.adapter.ViewPagerAdapter
import com.alnonex.myapplication.fragment.MyDrafts
import com.alnonex.myapplication.fragment.MyStory
import com.alnonex.myapplication.fragment.Template
import com.alnonex.myapplication.main.CategoryTemplateActivity
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.utils.StoreUserData
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The tall screen lets the RecyclerViews lay out every row and thumbnail. This matters because
 * findViewHolderForAdapterPosition returns null for positions that are not laid out, and the
 * helpers unwrap its result with !!.
 */
@Config(qualifiers = "w360dp-h1600dp")
class MainScreenTest : AppTest() {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun rows(main: MainActivity) = main.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Requires one grid cell per asset file in Thumbnails/<cat>, and that every cell eventually
     * shows a drawable. It returns the image views in asset order, so first() and last() match the
     * first and last file names.
     */
    private fun grid(rv: RecyclerView, cat: String): List<ImageView> {
        val files = app.assets.list("Thumbnails/$cat")!!
        assertTrue(files.isNotEmpty())
        assertEquals(files.size, rv.adapter!!.itemCount)
        val images = files.indices.map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.ivImage) }
        // Thumbnails are drawn after loading, so the test waits for every drawable. The next line
        // re-checks them so that a wait which ends early still fails the test.
        idleUntil { images.all { it.drawable != null } }
        images.forEach { assertTrue(it.drawable != null) }
        return images
    }

    private fun assertEdit(intent: Intent, cat: String, template: String) {
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        assertEquals(cat, intent.getStringExtra("category"))
        assertEquals(template, intent.getStringExtra("template"))
    }

    private fun hasBanner(layout: LinearLayout) = layout.childCount == 1 && layout.getChildAt(0) is AdView

    @Test
    fun tabsInOrderAndDoubleBackExits() {
        val main = main()
        val pages = main.viewPager.adapter as ViewPagerAdapter
        assertEquals(3, main.tabLayout.tabCount)
        assertEquals(listOf("Template", "My Story", "My Drafts"), (0..2).map { main.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals(listOf(Template::class.java, MyStory::class.java, MyDrafts::class.java), (0..2).map { pages.getItem(it).javaClass })
        assertEquals(0, main.viewPager.currentItem)

        // The first back press only shows the toast. Idling 2900 ms keeps the second press inside
        // the window, so it finishes the activity.
        main.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backWindowExpiryResetsExit() {
        val main = main()
        main.onBackPressed()
        // After 3000 ms exitPressed is cleared, so the window is longer than 2900 ms but no longer
        // than 3000 ms. A press after that starts over with a new toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(main.exitPressed)
        // Clearing the recorded toasts ensures the text checked below comes from the second press
        // and not the first.
        ShadowToast.reset()
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun templateTabRowsOpenEditorAndCategory() {
        val main = main()
        val rv = rows(main)
        val cats = app.assets.list("Thumbnails")!!.toList()
        assertEquals(setOf("Classic", "Modern"), cats.toSet())
        assertEquals(cats.size, rv.adapter!!.itemCount)
        // Row positions follow the order in which assets.list returns categories, so row 1 is
        // paired with cats[1].
        val cat = cats[1]
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(cat, row.findViewById<TextView>(R.id.tvTitle).text.toString())
        val images = grid(row.findViewById(R.id.rvTemplates), cat)
        (images.last().parent as View).performClick()
        // The template extra is the asset file name without ".jpg"; for example, "x.jpg" becomes
        // "x".
        val file = app.assets.list("Thumbnails/$cat")!!.last()
        assertEdit(shadowOf(main).nextStartedActivity, cat, file.removeSuffix(".jpg"))

        // Clicking the row itself, rather than a thumbnail, opens the category screen. It passes
        // the category name under "templateTag".
        row.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CategoryTemplateActivity::class.java.name, next.component!!.className)
        assertEquals(cat, next.getStringExtra("templateTag"))
    }

    @Test
    fun categoryScreenGridOpensEditor() {
        val main = main()
        val row = rows(main).findViewHolderForAdapterPosition(1)!!.itemView
        val cat = row.findViewById<TextView>(R.id.tvTitle).text.toString()
        row.performClick()
        // The screen is built from the intent that MainActivity started, so its extras reach
        // CategoryTemplateActivity as they would on a device.
        val screen = Robolectric.buildActivity(CategoryTemplateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        assertEquals(cat, screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerViewTemplates)
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        val images = grid(rv, cat)
        (images.first().parent as View).performClick()
        assertEdit(shadowOf(screen).nextStartedActivity, cat, app.assets.list("Thumbnails/$cat")!!.first().removeSuffix(".jpg"))
    }

    @Test
    fun bannerFollowsScreenAndInterstitialFirstThenEveryFourth() {
        val main = main()
        assertTrue(hasBanner(main.adLayout))
        val row = rows(main).findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        val screen = Robolectric.buildActivity(CategoryTemplateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        assertTrue(hasBanner(screen.findViewById(R.id.adLayout)))
        // Once the category screen shows its banner, MainActivity's adLayout is left with no
        // children.
        assertEquals(0, main.adLayout.childCount)

        grid(screen.findViewById(R.id.recyclerViewTemplates), row.findViewById<TextView>(R.id.tvTitle).text.toString())
            .first().let { (it.parent as View).performClick() }
        val toEdit = shadowOf(screen).nextStartedActivity
        // The same editor intent is created nine times, and "count" is read after each one (-1
        // would mean it was never stored). The expected values 0, 1, 2, 3, 0, … show the counter
        // wrapping after 3, so every fourth opening finds it back at 0.
        val counts = (1..9).map {
            Robolectric.buildActivity(EditActivity::class.java, toEdit).create()
            idle()
            StoreUserData.getIntValue(app, "count", -1)
        }
        assertEquals(listOf(0, 1, 2, 3, 0, 1, 2, 3, 0), counts)
    }
}
