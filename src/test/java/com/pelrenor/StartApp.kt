package com.pelrenor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.pelrenor.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: does the device's part and no more. Starts the stand-in server of stubs/ and points
 * AppConfig's server URLs at it, launches the manifest's MAIN/LAUNCHER activity
 * with its launcher intent, runs the main looper, follows each activity that gets started and
 * saves a PNG of each screen it reaches under target/screens/.
 * Run it with: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        server.pointAppConfig()
        try {
            launch()
        } finally {
            server.stop()
        }
    }

    private fun launch() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        var intent: Intent? = launcher.setClassName(context, info.name)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 0
        while (intent != null && step < 8) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            repeat(40) { // the clock and the network threads both move on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            save(activity, File(screens, "%02d-%s.png".format(step++, cls.simpleName)))
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: saved ${file.path}")
    }
}
