package com.alvetra.caponate

import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.alvetra.caponate.kt.MainActivity
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.util.DataStoreUtil
import com.alvetra.caponate.kt.util.Util
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (mvn -B test -Pstart), kept out of the test run: starts MainActivity as Android
 * would, waits for the decode of assets/app.dat, prints what the screen shows and what the decode
 * left, and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // section.id has one line per section, so this waits until every section has been decoded.
        awaitSections(Util.loadLinesUTF8(Util.getAssetsFile("section.id")).size)
        compose.waitForIdle()

        // Prints each text node's values, whether or not they are visible.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println("screen: $it") }
        SectionManager.sections.forEachIndexed { i, section ->
            println("section $i: ${section?.javaClass?.simpleName} \"${section?.header?.title}\"")
        }
        runBlocking {
            println("appId: " + DataStoreUtil.readInt(compose.activity, "appId", 0))
            println("appVersion: " + DataStoreUtil.readString(compose.activity, "appVersion", ""))
        }

        // The relative path resolves against the working directory, which is the project root
        // under mvn.
        val screenshot = File("target/start.png")
        screenshot.outputStream().use {
            // GraphicsMode NATIVE is what gives this bitmap real pixels.
            compose.activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("screenshot: ${screenshot.absolutePath}")
    }
}
