/*
 * Checks that launching the app leaves the socket service in the foreground under notification
 * 1001, on a registered socket_service channel, and that hideSplash makes the content view's
 * ImageView GONE.
 */
package org.cocos2dx.javascript

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = TestApp()

    @After
    fun tearDown() = app.stop()

    @Test
    fun startKeepsTheActivityShowsTheSplashAndRunsTheServiceInTheForeground() {
        val service = shadowOf(app.serviceController.get())
        assertEquals(1001, service.lastForegroundNotificationId)
        assertEquals("socket_service", service.lastForegroundNotification.channelId)
        val manager = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("socket_service"))
        AndroidNativeJava.hideSplash()
        // Runs the main looper's queued tasks, so any work hideSplash posted there is done before
        // the view is read.
        app.idle()
        val content = app.activity.findViewById<ViewGroup>(android.R.id.content)
        // single fails the test unless exactly one direct child of the content view is an
        // ImageView.
        val splash = (0 until content.childCount).map { content.getChildAt(it) }.single { it is ImageView }
        assertEquals(View.GONE, splash.visibility)
    }
}
