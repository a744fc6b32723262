/*
 * Runs the app under Robolectric with native graphics, starting it through the package's launch
 * intent the way a launcher would. The start method waits until the splash text is gone and no
 * progress indicator remains. It then prints every text and editable value from the unmerged
 * semantics tree and saves a PNG of the root. Nothing is clicked, so the output shows only what
 * the first screen renders for the current stored state.
 */
package com.dalravan.tfd

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: launches the app as a device would (the manifest's launcher activity), lets its
 * first screen settle, prints the text it shows and writes a screenshot. Drives nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The launch intent is read from the manifest, and the !! fails the run if no launcher
        // activity is declared. FLAG_ACTIVITY_NEW_TASK is added because the launch comes from an
        // application context, not from an activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityScenario.launch<MainActivity>(launch).use {
            // Settled: past the splash ("TFD"), and nothing still loading.
            compose.waitUntil(20_000) {
                // Both conditions must hold in the same poll. Any node with ProgressBarRangeInfo
                // counts as loading, including the indeterminate spinner of LoadingState. The wait
                // throws if the screen has not settled within 20 seconds.
                compose.onAllNodesWithText("TFD").fetchSemanticsNodes().isEmpty() &&
                    compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
                        .fetchSemanticsNodes().isEmpty()
            }
            // useUnmergedTree keeps each text on its own node, so texts that are merged into a
            // button or card parent are still listed one per line.
            val texts = compose.onRoot(useUnmergedTree = true).printTexts()
            println("First screen:\n$texts")
            // The tfd.screenshot system property sets the output path. Without it, the file is
            // written relative to the working directory.
            val file = File(System.getProperty("tfd.screenshot") ?: "first-screen.png")
            file.outputStream().use {
                // PNG is lossless, so the quality argument of 100 is ignored. use closes the
                // stream even when capture throws.
                compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    /**
     * Walks the tree depth-first, parent before children, so lines follow tree order rather than
     * screen position. Editable values are bracketed to tell typed input apart from labels, so an
     * empty field prints as [].
     */
    private fun SemanticsNodeInteraction.printTexts(): String {
        val lines = mutableListOf<String>()
        fun visit(node: androidx.compose.ui.semantics.SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
            node.children.forEach(::visit)
        }
        visit(fetchSemanticsNode())
        return lines.joinToString("\n")
    }
}
