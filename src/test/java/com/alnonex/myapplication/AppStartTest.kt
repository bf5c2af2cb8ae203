/*
 * Starts the app as a launcher would and checks both answers to the privacy dialog. Agreeing
 * stores "acceptPrivacy" and the "version" string and opens MainActivity at once; a second start
 * then shows no dialog and opens it only after a wait on the looper clock. Cancelling finishes the
 * splash and leaves "acceptPrivacy" false.
 */
package com.alnonex.myapplication

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.alnonex.myapplication.main.MainActivity
import com.alnonex.myapplication.main.SplashActivity
import com.alnonex.myapplication.utils.StoreUserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The start as Android does it: the manifest's AppClass, then its launcher activity, to the main screen. */
class AppStartTest : AppTest() {
    private fun launch(): SplashActivity {
        // The intent comes from the package manager and its component is asserted before use, so
        // the manifest's launcher entry is checked as well.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstLaunchAgreeThenLaterLaunchSkipsDialog() {
        val splash = launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's follow-up work is posted to the main looper; idle() runs it before the
        // started activity is read.
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(StoreUserData.getBooleanValue(app, "acceptPrivacy", false))
        assertEquals("1.0", StoreUserData.getStringValue(app, "version", ""))
        println("Reached: " + MainActivity::class.java.simpleName + " after the privacy dialog")

        // Clears the recorded dialog, so a null after the second launch means that launch showed
        // none.
        ShadowAlertDialog.reset()
        val again = launch()
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        // Tasks due within 2400 ms start nothing; 100 ms more, 2500 in all, and MainActivity has
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400))
        assertEquals(null, shadowOf(again).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun cancelFinishesSplash() {
        val splash = launch()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertFalse(StoreUserData.getBooleanValue(app, "acceptPrivacy", false))
    }
}
