/*
 * Keeps the arguments of one DownloadsScreen call so the composer can rerun it on
 * recomposition with the same list, tab, celebrate id and callbacks.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable
import com.dorsavan.app.ListTab
import com.dorsavan.app.data.DownloadEntry

internal class DownloadsScreenLambda(
    private val downloads: List<DownloadEntry>,
    private val tab: ListTab,
    private val celebrateId: String?,
    private val onTabChange: (ListTab) -> Unit,
    private val onOpen: (DownloadEntry) -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Only the flags are adjusted, by setting their lowest bit; every other argument is passed
        // exactly as captured.
        DownloadsScreen(downloads, tab, celebrateId, onTabChange, onOpen)
    }
}
