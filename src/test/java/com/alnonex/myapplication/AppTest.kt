package com.alnonex.myapplication

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import com.alnonex.myapplication.apps.AppClass
import com.alnonex.myapplication.main.EditActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowArscAssetManager10
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** Base of the screen tests: the manifest's AppClass, Picasso's provider as Android starts it, the store closed after each test. */
@RunWith(AppTestRunner::class)
@Config(shadows = [AppTest.AssetDirs::class])
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as AppClass

    /** Robolectric 4.18.1 lists files of subfolders too ("Classic/classic_1.jpg"); Android lists the folder's own names. */
    @Implements(AssetManager::class)
    class AssetDirs : ShadowArscAssetManager14() {
        @RealObject lateinit var am: AssetManager

        @Implementation
        fun list(path: String): Array<String> = ReflectionHelpers.callStaticMethod<Array<String>>(ShadowArscAssetManager10::class.java, "nativeList",
            ClassParameter.from(Long::class.javaPrimitiveType, ReflectionHelpers.getField<Long>(am, "mObject")), ClassParameter.from(String::class.java, path))
            .map { it.substringBefore('/') }.distinct().sorted().toTypedArray()
    }

    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.alnonex.myapplication.com.squareup.picasso")
        // FileProvider keeps the first test's cache dir as its root in a static map.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun closeStore() {
        app.boxStore?.close()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The editor as a template's thumbnail opens it. */
    fun openEditor(category: String, template: String): EditActivity {
        val intent = Intent(app, EditActivity::class.java).putExtra("category", category).putExtra("template", template)
        return Robolectric.buildActivity(EditActivity::class.java, intent).setup().get().also { idle() }
    }

    /** In the open colour dialog, touches the ring right of its centre (hue 0, red) and presses Ok. */
    fun pickOnRing() {
        val picker = ShadowDialog.getLatestDialog().findViewById<View>(R.id.colorPicker)
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picker.width / 2f + 10, picker.height / 2f, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** A finger on [v] from raw ([x], [y]), moved by ([dx], [dy]) and lifted. */
    fun drag(v: View, x: Int, y: Int, dx: Int, dy: Int) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx.toFloat(), y + dy.toFloat(), 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx.toFloat(), y + dy.toFloat(), 0))
        idle()
    }

    /** Lets real background threads (Picasso) finish while the main looper's clock moves on. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }
}
