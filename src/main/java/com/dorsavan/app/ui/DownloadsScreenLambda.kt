/*
 * Keeps the arguments of one Okio.DownloadsScreen call so the composer can rerun it on
 * recomposition with the same list, tab, celebrate id and callbacks.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorsavan.app.ListTab
import com.dorsavan.app.data.DownloadEntry
import okio.Okio

internal class DownloadsScreenLambda(
    private val downloads: List<DownloadEntry>,
    private val tab: ListTab,
    private val celebrateId: String?,
    private val onTabChange: (ListTab) -> Unit,
    private val onOpen: (DownloadEntry) -> Unit,
    private val changed: Int
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // Only the flags are adjusted, by setting their lowest bit; every other argument is passed
        // exactly as captured.
        Okio.DownloadsScreen(downloads, tab, celebrateId, onTabChange, onOpen, composer, updateChangedFlags(changed or 1))
    }
}
