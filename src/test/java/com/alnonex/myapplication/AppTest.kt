package com.alnonex.myapplication

import android.os.Looper
import com.alnonex.myapplication.apps.AppClass
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Base of the screen tests: the manifest's AppClass, Picasso's provider as Android starts it, the store closed after each test. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as AppClass

    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.alnonex.myapplication.com.squareup.picasso")
    }

    @After
    fun closeStore() {
        app.boxStore?.close()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets real background threads (Picasso) finish while the main looper's clock moves on. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }
}
