/*
 * Emits a column layout node for a tab of the downloads list and fills it according to the ListTab
 * it is given. The Active tab shows a hero card for the first active entry followed by a progress
 * row for every active entry. Any other tab shows finished entries, each with a remembered click
 * callback. Each tab shows an empty-state message when its list is empty.
 */
package com.dorsavan.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.dorsavan.app.ListTab
import com.dorsavan.app.data.DownloadEntry
import okio.Okio

internal class DownloadsScreenContent(
    private val active: ArrayList<DownloadEntry>,
    private val celebrateId: String?,
    private val done: ArrayList<DownloadEntry>,
    private val onOpen: (DownloadEntry) -> Unit
) : (AnimatedContentScope, ListTab, ComposerImpl, Int) -> Unit {
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        listTab: ListTab,
        composer: ComposerImpl,
        changed: Int
    ) {
        // Column layout node wrapping the list content.
        val measurePolicy = columnMeasurePolicy(Alignment.Start, composer, 0)
        // The key hash, locals and modifier are read before the node is opened because they are
        // written into it right after.
        val compoundKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val modifier = composer.materializeModifier(Modifier)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        // A new node is created only while inserting. On recomposition the existing node is
        // reused, and the setters below update it.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash is written only on first insert or when it differs from the remembered one,
        // which avoids a redundant apply.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            composer.updateRememberedValue(compoundKeyHash)
            composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
        val celebrateId = celebrateId
        // Every branch and sub-branch opens its own replace group with a distinct key, so
        // switching tabs or between empty and filled replaces that slot content instead of
        // mismatching it.
        when (listTab) {
            ListTab.Active -> {
                composer.startReplaceGroup(-2000207732)
                if (active.isEmpty()) {
                    composer.startReplaceGroup(-2000171462)
                    Okio.EmptyCopy(
                        "No active downloads",
                        "Paste a link on Home and pick a format.",
                        composer,
                        54
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-2000042037)
                    // The first entry appears twice: once in the hero card, and again as the first
                    // ProgressRow in the loop below. Its celebrate flag is true only when its
                    // localId equals celebrateId.
                    Okio.HeroCard(
                        active.first(),
                        celebrateId == active.first().localId,
                        composer,
                        0
                    )
                    for (entry in active) {
                        Okio.ProgressRow(entry, composer, 0)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }

            else -> {
                composer.startReplaceGroup(-1999842273)
                if (done.isEmpty()) {
                    composer.startReplaceGroup(-1999809041)
                    Okio.EmptyCopy(
                        "Nothing finished yet",
                        "Completed files show up here. Tap one to open it.",
                        composer,
                        54
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1999667929)
                    // The inner group with a fixed key is opened once per entry, so each row keeps
                    // its own remembered callback in sequence.
                    for (entry in done) {
                        val justFinished = entry.localId == celebrateId
                        composer.startReplaceGroup(-448253540)
                        // The lambda is rebuilt when onOpen or the entry changed, or when nothing
                        // has been stored yet (Composer.Empty). Otherwise the same instance is
                        // passed to DoneRow on every recomposition.
                        val invalid = composer.changed(onOpen) or composer.changed(entry)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = { onOpen(entry) }
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val openEntry = onClick as () -> Unit
                        composer.endReplaceGroup()
                        Okio.DoneRow(entry, justFinished, openEntry, composer, 0)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
        }
        // Closes the node opened by startReusableNode; the group calls above must all be balanced
        // before this point.
        composer.endNode()
    }
}
