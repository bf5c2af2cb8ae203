/*
 * Works the photo slots of EditActivity templates. It covers the storage and camera permission
 * prompt, answering the image picker, the options panel opened by a double tap (child 0 deletes
 * after a dialog, child 1 replaces through the picker), dropping one slot on another to swap
 * pictures, and the saved PNG. Each slot is a ViewGroup whose child 1 is the PhotoView and child 2
 * is the options panel. Taps go through the window so that an empty PhotoView lets them reach the
 * slot, and waitGuard runs between taps so a second tap is not ignored.
 */
package com.alnonex.myapplication

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.DragEvent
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** Photo slots of a template: add through the picker once permitted, options on double tap, delete, edit, drag to swap, and the saved picture. */
class PhotoSlotTest : AppTest() {
    /**
     * Grants the permissions on the application shadow, so the editor sees them as held without
     * prompting.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /** Past the editor's one-second tap guard. */
    private fun waitGuard() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    private fun slot(a: EditActivity, id: Int): PhotoView = a.findViewById(id)!!

    /**
     * The options panel is the third child of the slot that holds the PhotoView.
     */
    private fun options(pv: PhotoView) = (pv.parent as ViewGroup).getChildAt(2) as ViewGroup

    /** A tap through the editor's window at the centre of [v]. */
    private fun touchCentre(a: EditActivity, v: View) {
        // The centre is computed in window coordinates so that dispatching through the decor view
        // hit-tests the same view a finger would.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so action * 50 gives down at t and up at t +
            // 50.
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + action * 50, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        }
        idle()
    }

    /** The platform's answer to the permission prompt, handed back the way Android does. */
    private fun answerPermissions(a: EditActivity, result: Int) {
        // Reads the names from the editor's last permission request. The result array gives every
        // name the same code.
        val names = shadowOf(a).lastRequestedPermission.requestedPermissions
        if (result == PackageManager.PERMISSION_GRANTED) grant()
        // Before answering, a grant is also applied to the shadow, so later permission checks
        // agree with the answer.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
        idle()
    }

    /** Answers the picker the last tap opened with a PNG of that colour; returns the PNG's bytes. */
    private fun answerPicker(a: EditActivity, colour: Int): ByteArray {
        // Exactly one activity for result may be pending; the second read must be null, proving
        // one tap opened one picker.
        val request = shadowOf(a).nextStartedActivityForResult!!
        assertNull(shadowOf(a).nextStartedActivityForResult)
        // The colour int is part of the file name, so each picked colour gets its own file.
        val file = File(app.filesDir, "pick$colour.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        return file.readBytes()
    }

    /**
     * Reads the file behind the PhotoView's uri, so a byte match with the picked PNG proves that
     * picture is the one shown.
     */
    private fun shown(pv: PhotoView) = File(pv.uriPath!!.path!!).readBytes()

    /**
     * Two taps at (20, 20), 150 ms apart and each lifted after 50 ms, fall within the platform's
     * double-tap timeout.
     */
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
        // With a slot still empty, saving only shows addphotomessage and starts nothing.
        a.ivSave.performClick()
        assertEquals(a.getString(R.string.addphotomessage), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        waitGuard()

        // The tap targets the slot because the empty PhotoView passes touches through to it.
        touchCentre(a, pv.parent as View)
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
        assertEquals(View.GONE, options(pv).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun grantOpensPickerEditReplacesDragSwapsAndSavedPictureShowsEachPhoto() {
        val a = openEditor("Modern", "modern_2")
        val (first, second, third) = listOf(R.id.photoView, R.id.photoView1, R.id.photoView2).map { slot(a, it) }
        val slots = listOf(first, second, third).map { it.parent as ViewGroup }
        touchCentre(a, slots[2])
        // A denial opens no picker. The same tap then reaches the picker once permission is
        // granted.
        answerPermissions(a, PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(a).nextStartedActivityForResult)
        waitGuard()

        touchCentre(a, slots[2])
        answerPermissions(a, PackageManager.PERMISSION_GRANTED)
        assertArrayEquals(answerPicker(a, Color.BLUE), shown(third))
        waitGuard()
        touchCentre(a, slots[0])
        val red = answerPicker(a, Color.RED)
        assertArrayEquals(red, shown(first))
        assertNull(second.uriPath)
        waitGuard()

        // Only the double-tapped slot shows its options.
        doubleTap(third)
        assertEquals(View.VISIBLE, options(third).visibility)
        assertEquals(View.GONE, options(first).visibility)
        val uri = third.uriPath
        // Replacing hides the panel and opens the picker. The new picture gets a different uri
        // from the one it replaces.
        options(third).getChildAt(1).performClick()
        assertEquals(View.GONE, options(third).visibility)
        val green = answerPicker(a, Color.GREEN)
        assertArrayEquals(green, shown(third))
        assertNotEquals(uri, third.uriPath)

        // The drag's local state is the third PhotoView. The drop listener is taken from View's
        // listener info by reflection and called directly, and afterwards slot 0 shows green and
        // slot 2 shows red.
        val drop = DragEvent.obtain(DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, third, null, null, null, null, false)
        ReflectionHelpers.getField<View.OnDragListener>(ReflectionHelpers.getField(slots[0], "mListenerInfo"), "mOnDragListener").onDrag(slots[0], drop)
        assertArrayEquals(green, shown(slots[0].getChildAt(1) as PhotoView))
        assertArrayEquals(red, shown(slots[2].getChildAt(1) as PhotoView))
        waitGuard()
        touchCentre(a, slots[1])
        // Filling the middle slot leaves none empty, so the save below goes ahead.
        answerPicker(a, Color.YELLOW)
        waitGuard()

        a.ivSave.performClick()
        idleUntil { a.isFinishing }
        val png = File(shadowOf(a).nextStartedActivity.getStringExtra("path")!!).inputStream().use { BitmapFactory.decodeStream(it) }
        val colours = slots.map {
            // Maps each slot's centre from wrapper coordinates to PNG pixels by scaling. For
            // example, x 180 in a 360-wide wrapper becomes 540 in a 1080-wide PNG. Colours are
            // compared exactly.
            val r = Rect(0, 0, it.width, it.height).also { r -> a.fl_wrapper.offsetDescendantRectToMyCoords(it, r) }
            png.getPixel(r.centerX() * png.width / a.fl_wrapper.width, r.centerY() * png.height / a.fl_wrapper.height)
        }
        assertEquals(listOf(Color.GREEN, Color.YELLOW, Color.RED), colours)
    }
}
