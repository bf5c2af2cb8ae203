package com.alnonex.myapplication

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.alnonex.myapplication.main.ShareActivity
import kotlinx.android.synthetic.main.activity_share.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class ShareTest : AppTest() {
    /**
     * Returns only once ivStory has a drawable, so every test starts with the picture loaded.
     */
    private fun share(): ShareActivity {
        val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "story.png")
        f.parentFile!!.mkdirs()
        f.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val a = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("path", f.absolutePath)).setup().get()
        idleUntil { a.ivStory.drawable != null }
        assertTrue(a.ivStory.drawable != null)
        return a
    }

    /**
     * Consumes the next started intent, requires it to be a chooser, and returns the intent
     * wrapped inside it.
     */
    private fun sent(a: ShareActivity): Intent {
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun moreOpensChooserWithFileProviderUri() {
        val a = share()
        a.ivMore.performClick()
        idle()
        val send = sent(a)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertNull(send.`package`)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.alnonex.myapplication.easyphotopicker.fileprovider", uri.authority)
        assertEquals("Share.jpg", uri.lastPathSegment)
        assertTrue(File(app.cacheDir, "Share.jpg").length() > 0)
    }

    @Test
    fun whatsappOnlyWhenInstalled() {
        val a = share()
        a.ivWhatsapp.performClick()
        idle()
        assertEquals(app.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        // Installing the package on the shadow package manager lets the second click find WhatsApp
        // and send to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        a.ivWhatsapp.performClick()
        idle()
        assertEquals("com.whatsapp", sent(a).`package`)
    }
}
