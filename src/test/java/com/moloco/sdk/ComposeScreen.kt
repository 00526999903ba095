/*
 * Shows a composable in a Robolectric-built ComponentActivity and exposes its semantics tree as a
 * flat list, so tests can read texts and content descriptions and click nodes. Every read and
 * every click first idles the main looper, so recompositions from state changes or earlier clicks
 * are applied before the tree is walked. The list is collected depth first from the unmerged root,
 * parent before children, so list order follows tree order.
 */
package com.moloco.sdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: shows [content] in an activity under Robolectric and reads its semantics tree
 * (Compose's ui-test is not available to this build).
 */
class ComposeScreen(content: @Composable () -> Unit) {
    /**
     * setup() takes the activity through its lifecycle to resumed, so setContent in init has a
     * window to attach to.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    init {
        activity.setContent(content = content)
    }

    fun nodes(): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        // The compose view sits somewhere inside the decor view; findRoot returns the first
        // ViewRootForTest it finds, and the test fails if there is none.
        val root = findRoot(activity.window.decorView) ?: error("no compose root")
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            out += node
            node.children.forEach(::collect)
        }
        // Unmerged, so each text and description stays on its own node instead of being merged
        // into a clickable ancestor.
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun descriptions(): List<String> = nodes().flatMap { it.descriptions() }

    /** Clicks the nearest clickable node at or above the first node that [match]es. */
    fun click(match: (SemanticsNode) -> Boolean) {
        // first throws if nothing matches. The walk up stops at the first node with an OnClick
        // action, so a Text inside a clickable row clicks the row; if no ancestor has one, node
        // ends as null and the !! below throws.
        var node: SemanticsNode? = nodes().first(match)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Idles again so the click's effects are composed before the next read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun clickText(text: String) = click { text in it.texts() }

    fun clickDescription(description: String) = click { description in it.descriptions() }

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        // Depth first: children are searched in index order and the first match wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}

/**
 * Empty when the node has no Text property, so texts() skips such nodes.
 */
fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun SemanticsNode.descriptions(): List<String> = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
