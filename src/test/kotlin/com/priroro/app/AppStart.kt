/*
 * Launches the app the way a user would and reports its first screen. It waits for the "Log in"
 * text, then prints the text of every semantics node. A screenshot follows only when graphicsMode
 * is NATIVE, drawn from the activity's decor view.
 */
package com.priroro.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: MainActivity under Robolectric against the backend stand-in. Prints what the
 * first screen shows and, where Robolectric's native graphics runs (the pom turns it on for x86-64),
 * saves it to target/start-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        // Evaluated only for its side effect, so the backend exists before MainActivity starts.
        StandIn.backend
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Log in")
        // The unmerged tree keeps texts that merging would fold into a parent, and matching every
        // node collects them all.
        val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        println("First screen shows: ${texts.joinToString(" | ")}")
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            println("No screenshot: Robolectric's native graphics has no build for this machine.")
            return
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap takes the decor view's size, so the PNG matches the window; PNG ignores
            // the quality value 100.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: target/start-screen.png")
    }
}
