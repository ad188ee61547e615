/*
 * Emits a column layout node for a tab of the downloads list and fills it according to the ListTab
 * it is given. The Active tab shows a hero card for the first active entry followed by a progress
 * row for every active entry. Any other tab shows finished entries, each with a remembered click
 * callback. Each tab shows an empty-state message when its list is empty.
 */
package com.dorsavan.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import com.dorsavan.app.ListTab
import com.dorsavan.app.data.DownloadEntry

internal class DownloadsScreenContent(
    private val active: ArrayList<DownloadEntry>,
    private val celebrateId: String?,
    private val done: ArrayList<DownloadEntry>,
    private val onOpen: (DownloadEntry) -> Unit
) : @Composable (AnimatedContentScope, ListTab) -> Unit {
    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        listTab: ListTab,
    ) {
        val composer = currentComposer
        // Column layout node wrapping the list content.
        Column(horizontalAlignment = Alignment.Start) {
        // Every branch and sub-branch opens its own replace group with a distinct key, so
        // switching tabs or between empty and filled replaces that slot content instead of
        // mismatching it.
        when (listTab) {
            ListTab.Active -> {
                composer.startReplaceGroup(-2000207732)
                if (active.isEmpty()) {
                    composer.startReplaceGroup(-2000171462)
                    EmptyCopy(
                        "No active downloads",
                        "Paste a link on Home and pick a format.",
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-2000042037)
                    // The first entry appears twice: once in the hero card, and again as the first
                    // ProgressRow in the loop below. Its celebrate flag is true only when its
                    // localId equals celebrateId.
                    HeroCard(
                        active.first(),
                        celebrateId == active.first().localId,
                    )
                    for (entry in active) {
                        ProgressRow(entry)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }

            else -> {
                composer.startReplaceGroup(-1999842273)
                if (done.isEmpty()) {
                    composer.startReplaceGroup(-1999809041)
                    EmptyCopy(
                        "Nothing finished yet",
                        "Completed files show up here. Tap one to open it.",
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
                        // DontMemoize keeps the compiler from remembering the lambda a second time
                        // inside this group.
                        val invalid = composer.changed(onOpen) or composer.changed(entry)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = @DontMemoize { onOpen(entry) }
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val openEntry = onClick as () -> Unit
                        composer.endReplaceGroup()
                        DoneRow(entry, justFinished, openEntry)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
        }
        // Closes the node opened by startReusableNode; the group calls above must all be balanced
        // before this point.
        }
    }
}
