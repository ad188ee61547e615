package com.dorsavan.app

import com.dorsavan.app.data.DownloadEntry
import com.dorsavan.app.data.ThemeMode

/** Everything the UI renders. */
data class UiState(
    val splashDone: Boolean,
    val themeMode: ThemeMode,
    val wifiOnly: Boolean,
    /** The chosen app-language code. */
    val language: String,
    val url: String,
    val fetching: Boolean,
    val starting: Boolean,
    val sheet: SheetUi?,
    val tab: MainTab,
    val listTab: ListTab,
    val about: Boolean,
    val downloads: List<DownloadEntry>,
    /** Snackbar content, if any. */
    val snack: Snack?,
    /** Id of the download to celebrate, if any. */
    val celebrateId: String?,
)
