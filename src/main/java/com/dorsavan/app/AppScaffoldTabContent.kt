/*
 * Chooses the screen for the animated content target, which is a pair of the about flag and the
 * selected main tab. The about flag takes priority over the tab, so About stays on screen whatever
 * tab is selected until its back action calls showAbout(false). Otherwise Home, Downloads or
 * Settings is built from the current UiState. Each screen's events go to AppViewModel, except the
 * Home download action, which goes to MainActivity.
 */
package com.dorsavan.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.ui.AboutScreen
import com.dorsavan.app.ui.DownloadsScreen
import com.dorsavan.app.ui.HomeScreen
import com.dorsavan.app.ui.SettingsScreen

internal class AppScaffoldTabContent(
    private val viewModel: AppViewModel,
    private val state: UiState,
    private val activity: MainActivity
) : @Composable (AnimatedContentScope, Pair<Boolean, MainTab>) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, target: Pair<Boolean, MainTab>) {
        // Example: (true, Downloads) shows About, and (false, Downloads) shows the downloads list.
        val (showAbout, tab) = target
        if (showAbout) {
            AboutScreen(onBack = { viewModel.showAbout(false) })
        } else {
            // Settings is the fallback branch, so any tab value other than Home or Downloads shows
            // it.
            when (tab) {
                // Home's history shows only downloads whose status is DONE, while the Downloads
                // screen gets the full list. Downloads started from here pass no cookies, and
                // cookie upload mode is always off.
                MainTab.Home -> HomeScreen(
                    url = state.url,
                    fetchingFormats = state.fetching,
                    history = state.downloads.filter { it.status == DlStatus.DONE },
                    onUrlChange = viewModel::onUrlChange,
                    onDownload = { activity.download(cookies = null) },
                    onFetchFormats = viewModel::requestFormats,
                    onQualitySelected = viewModel::onChip,
                    onOpenSettings = { viewModel.selectTab(MainTab.Settings) },
                    onOpenDownloads = { viewModel.selectTab(MainTab.Downloads) },
                    onOpenHistoryItem = viewModel::openDownload,
                    cookiesUploadMode = false,
                )
                // The list sub-tab and the celebrate id come from state, so switching sub-tabs
                // goes through the view model and then back into this screen.
                MainTab.Downloads -> DownloadsScreen(
                    downloads = state.downloads,
                    listTab = state.listTab,
                    celebrateId = state.celebrateId,
                    onListTabChange = viewModel::selectListTab,
                    onOpenItem = viewModel::openDownload,
                )
                else -> SettingsScreen(
                    themeMode = state.themeMode,
                    wifiOnly = state.wifiOnly,
                    language = state.language,
                    onThemeChange = viewModel::setTheme,
                    onWifiOnlyChange = viewModel::setWifiOnly,
                    onLanguageChange = viewModel::setLanguage,
                    onClearHistory = viewModel::clearHistory,
                    onOpenDownloadsFolder = viewModel::openDownloadsFolder,
                    onAbout = { viewModel.showAbout(true) },
                )
            }
        }
    }
}
