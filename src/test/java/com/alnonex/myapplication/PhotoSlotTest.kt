package com.alnonex.myapplication

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.alnonex.myapplication.main.EditActivity
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_edit.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Photo slots of a template: add through the picker, options on double tap, delete, and save refused while a slot is empty. */
class PhotoSlotTest : AppTest() {
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /** Past the editor's one-second tap guard. */
    private fun waitGuard() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    private fun slot(a: EditActivity, id: Int): PhotoView = a.findViewById(id)!!

    private fun tap(a: EditActivity, id: Int) = a.findViewById<View>(id)!!.performClick()

    private fun options(pv: PhotoView) = (pv.parent as ViewGroup).getChildAt(3) as ViewGroup

    /** Answers the picker the last tap opened with a PNG of that colour; returns the PNG's bytes. */
    private fun answerPicker(a: EditActivity, colour: Int): ByteArray {
        val request = shadowOf(a).nextStartedActivityForResult!!
        assertNull(shadowOf(a).nextStartedActivityForResult)
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        val pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        val file = File(app.filesDir, "pick$colour.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        shadowOf(a).clearNextStartedActivities()
        return file.readBytes()
    }

    private fun shown(pv: PhotoView) = File(pv.uriPath!!.path!!).readBytes()

    private fun doubleTap(v: View) {
        val t = SystemClock.uptimeMillis()
        for (at in longArrayOf(0, 150)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t + at, t + at, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
            v.dispatchTouchEvent(MotionEvent.obtain(t + at, t + at + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        }
        idle()
    }

    @Test
    fun addShowDoubleTapDeleteAndSaveRefusedWhileEmpty() {
        grant()
        val a = openEditor("Classic", "classic_1")
        val pv = slot(a, R.id.photoView)
        a.ivSave.performClick()
        assertEquals(a.getString(R.string.addphotomessage), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        waitGuard()

        tap(a, R.id.addPhotoView)
        val png = answerPicker(a, Color.RED)
        assertArrayEquals(png, shown(pv))
        assertNotNull(pv.drawable)

        assertEquals(View.GONE, options(pv).visibility)
        doubleTap(pv)
        assertEquals(View.VISIBLE, options(pv).visibility)
        options(pv).getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(pv.uriPath)
        assertNull((pv.drawable as BitmapDrawable?)?.bitmap)
        assertEquals(View.GONE, options(pv).visibility)

        waitGuard()
        a.ivSave.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(a.getString(R.string.addphotomessage), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun pickerNeedsPermissionsFillsTheAskingSlotAndEditReplacesIt() {
        val a = openEditor("Modern", "modern_2")
        val (first, second, third) = listOf(R.id.photoView, R.id.photoView1, R.id.photoView2).map { slot(a, it) }
        tap(a, R.id.addPhotoView2)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(a).nextStartedActivityForResult)
        waitGuard()

        grant()
        tap(a, R.id.addPhotoView2)
        tap(a, R.id.addPhotoView)
        val png = answerPicker(a, Color.BLUE)
        assertArrayEquals(png, shown(third))
        assertNull(first.uriPath)
        waitGuard()
        tap(a, R.id.addPhotoView)
        val red = answerPicker(a, Color.RED)
        assertArrayEquals(red, shown(first))
        waitGuard()
        a.ivSave.performClick()
        assertEquals(a.getString(R.string.addphotomessage), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        assertNull(second.uriPath)
        waitGuard()

        doubleTap(third)
        assertEquals(View.VISIBLE, options(third).visibility)
        assertEquals(View.GONE, options(first).visibility)
        val uri = third.uriPath
        options(third).getChildAt(1).performClick()
        assertEquals(View.GONE, options(third).visibility)
        assertArrayEquals(answerPicker(a, Color.GREEN), shown(third))
        assertNotEquals(uri, third.uriPath)
        assertArrayEquals(red, shown(first))
    }
}
