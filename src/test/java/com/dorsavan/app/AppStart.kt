package com.dorsavan.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start, not a test (its name keeps it out of the default test run): Robolectric plays the
 * Android device. It launches the real MainActivity, with a shared link when -Dlink=URL is given,
 * lets the splash finish and prints the texts on screen; with -Dpng=FILE (and
 * -Drobolectric.graphicsMode=NATIVE) it also writes a picture of the screen. The app reaches the
 * download service at -Ddorsavan.service.url.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule val rule = launchRule(
        System.getProperty("link")?.let(::shareIntent)
            ?: Intent(Intent.ACTION_MAIN).setClassName("com.dorsavan.app", MainActivity::class.java.name)
    )

    @Test fun start() {
        val vm = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        rule.waitUntil(10_000) { vm.state.value.splashDone }
        rule.waitForIdle()
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                node.children.flatMap(::texts)
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts).forEach(::println)

        val png = System.getProperty("png") ?: return
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote $png")
    }
}
