/*
 * Holds one UiState flow for the screens, seeded from the repository's current settings and
 * history and then kept in step by three collectors started in init. One collector copies
 * settings. The other two watch history: one turns newly finished entries into a celebration, the
 * Done tab and a snack, and the other turns newly failed entries into a one-time error snack. User
 * actions change the same state: shared text fills the URL, requestFormats loads choices into a
 * sheet, confirmDownload stores a FETCHING row and starts the download, and openDownload opens a
 * finished file in a viewer.
 */
package com.dorsavan.app

import android.app.Application
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorsavan.app.data.AppRepository
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.DownloadEntry
import com.dorsavan.app.data.Platform
import com.dorsavan.app.data.ThemeMode
import com.dorsavan.app.data.detectPlatform
import com.dorsavan.app.data.findUrl
import com.dorsavan.app.data.mimeForExt
import com.dorsavan.app.data.previewTitle
import com.dorsavan.app.data.youtubeThumbnail
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppViewModel(app: Application) : AndroidViewModel(app) {

    val repo = AppRepository(app, viewModelScope)

    internal val _state = MutableStateFlow(
        UiState(
            themeMode = repo.settings.value.theme,
            wifiOnly = repo.settings.value.wifiOnly,
            language = repo.settings.value.language,
            downloads = repo.history.value,
            splashDone = false,
            url = "",
            fetching = false,
            starting = false,
            sheet = null,
            tab = MainTab.Home,
            listTab = ListTab.Active,
            about = false,
            snack = null,
            celebrateId = null,
        )
    )
    val state = _state.asStateFlow()

    /**
     * Last shared text handled, kept so that the same text delivered again does not reset the URL
     * or tab.
     */
    private var consumedShare: String? = null

    /**
     * Ids of entries already seen as DONE, so each completion is celebrated once.
     */
    private val knownDone: MutableSet<String>
    /**
     * Ids of FAILED entries whose error has already been shown, or that were already failed at
     * startup.
     */
    private val shownFailures: MutableSet<String>

    init {
        // Seeded from the current history, so downloads that finished before this ViewModel
        // existed are never celebrated.
        knownDone = LinkedHashSet<String>().apply {
            addAll(repo.history.value.filter { it.status == DlStatus.DONE }.map { it.localId })
        }
        // Mirror persisted settings into UI state.
        viewModelScope.launch {
            repo.settings.collect { s ->
                _state.update { it.copy(themeMode = s.theme, wifiOnly = s.wifiOnly, language = s.language) }
            }
        }
        // Mirror history into UI state, surface new completions + celebrate.
        viewModelScope.launch {
            repo.history.collect { list ->
                val newlyDone = list.filter { it.status == DlStatus.DONE && it.localId !in knownDone }
                if (newlyDone.isNotEmpty()) knownDone += newlyDone.map { it.localId }
                // When several entries finish in one emission, celebrateId and the snack both
                // point at the last one; with none, the earlier celebrateId, listTab and snack are
                // kept.
                _state.update {
                    it.copy(
                        downloads = list,
                        celebrateId = newlyDone.lastOrNull()?.localId ?: it.celebrateId,
                        listTab = if (newlyDone.isNotEmpty()) ListTab.Done else it.listTab,
                        snack = if (newlyDone.isNotEmpty())
                            Snack("Saved to Downloads/DorsaVan", newlyDone.last().localId)
                        else it.snack,
                    )
                }
            }
        }

        // Surface errors of failed downloads as a snack, once per entry.
        shownFailures = LinkedHashSet<String>().apply {
            // Seeded the same way as knownDone, so failures from earlier sessions raise no snack.
            addAll(repo.history.value.filter { it.status == DlStatus.FAILED }.map { it.localId })
        }
        viewModelScope.launch {
            repo.history.collect { list ->
                val newFailed = list.filter {
                    // Failed entries with a blank error are not recorded, so they are shown later
                    // if an emission brings a message.
                    it.status == DlStatus.FAILED && it.localId !in shownFailures && !it.error.isNullOrBlank()
                }
                if (newFailed.isNotEmpty()) {
                    shownFailures += newFailed.map { it.localId }
                    _state.update {
                        // Only the first new failure's message is shown, and starting is cleared
                        // so the start indicator does not stay on.
                        it.copy(starting = false, snack = Snack(newFailed.first().error ?: "Download failed", null))
                    }
                }
            }
        }
    }

    // ---- User actions ----------------------------------------------------------

    fun selectTab(tab: MainTab) = _state.update { it.copy(tab = tab, about = false) }
    fun dismissSnack() = _state.update { it.copy(snack = null) }
    fun showAbout(v: Boolean) = _state.update { it.copy(about = v) }
    fun splashFinished() = _state.update { it.copy(splashDone = true) }
    fun onUrlChange(url: String) = _state.update { it.copy(url = url) }
    fun onChip(index: Int) = _state.update { it.copy(sheet = it.sheet?.copy(selected = index)) }
    fun selectListTab(tab: ListTab) = _state.update { it.copy(listTab = tab) }
    fun setTheme(mode: ThemeMode) = repo.setTheme(mode)
    fun setWifiOnly(on: Boolean) = repo.setWifiOnly(on)
    fun setLanguage(code: String) = repo.setLanguage(code)

    /** Removes finished and failed entries; running downloads stay. */
    fun clearHistory() = repo.edit { list -> list.filter { it.status != DlStatus.DONE && it.status != DlStatus.FAILED } }

    /** Opens the system's downloads view, or says that nothing can show it. */
    fun openDownloadsFolder() {
        try {
            repo.appContext.startActivity(
                Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: ActivityNotFoundException) {
            _state.update { it.copy(snack = Snack("No app on this device can show downloads", null)) }
        }
    }

    /** Handle text shared into the app. */
    fun consumeShareText(text: String) {
        if (text == consumedShare) return
        consumedShare = text
        // The text is marked consumed even when it holds no URL, so a repeat is not parsed again.
        val url = findUrl(text) ?: return
        _state.update { it.copy(url = url, tab = MainTab.Home, about = false) }
    }

    /** Fetch the available formats for a link and open the sheet. */
    fun requestFormats(normalized: String, platform: Platform) {
        viewModelScope.launch {
            // The URL is stored before loading, so confirmDownload later reads this normalized
            // link.
            _state.update { it.copy(url = normalized, fetching = true) }
            val choices = try {
                repo.loadChoices(normalized, platform)
            } catch (e: Exception) {
                _state.update {
                    it.copy(fetching = false, snack = Snack(e.message ?: "Couldn't load formats", null))
                }
                return@launch
            }
            // An empty list is treated as the platform being unavailable, and X gets its own
            // wording.
            if (choices.isEmpty()) {
                val msg = if (platform == Platform.X)
                    "X isn't available on the downloader yet"
                else
                    "${platform.label} isn't available right now"
                _state.update { it.copy(fetching = false, snack = Snack(msg, null)) }
                return@launch
            }
            // Photo links preselect an image format, everything else prefers mp4.
            val isPhoto = normalized.contains("/p/") || normalized.contains("/photo")
            // Photo links are detected by path substring. A "/p/" link with choices [mp4, jpg]
            // selects index 1. A non-photo link with [webm, mp4] also selects 1. With no match at
            // all, index 0 is selected.
            val imageIndex = if (isPhoto) {
                choices.indexOfFirst { it.ext == "jpg" || it.ext == "jpeg" || it.ext == "png" }
            } else -1
            val selected = when {
                imageIndex >= 0 -> imageIndex
                else -> choices.indexOfFirst { it.ext == "mp4" }.takeIf { it >= 0 } ?: 0
            }
            _state.update {
                it.copy(
                    fetching = false,
                    sheet = SheetUi(
                        title = previewTitle(normalized, platform),
                        meta = "${platform.label} \u00b7 Ready to save",
                        thumbnailUrl = if (platform == Platform.YouTube) youtubeThumbnail(normalized) else null,
                        choices = choices,
                        selected = selected,
                    )
                )
            }
        }
    }

    /**
     * Commit the download: create the row and hand it to the repository's scope. Returns immediately.
     */
    fun confirmDownload() {
        val current = _state.value
        // Returns silently when no sheet is open, when the selected index is out of range, or when
        // detectPlatform does not recognize the URL.
        val sheet = current.sheet ?: return
        val choice = sheet.choices.getOrNull(sheet.selected) ?: return
        val url = current.url
        val platform = detectPlatform(url) ?: return

        _state.update { it.copy(starting = true) }
        val localId = UUID.randomUUID().toString()
        // The row starts in FETCHING at 8 percent with an empty fileName, before any work has run.
        val entry = DownloadEntry(
            localId = localId,
            title = previewTitle(url, platform),
            url = url,
            platformLabel = platform.label,
            badge = choice.badge,
            ext = choice.ext,
            fileName = "",
            status = DlStatus.FETCHING,
            pct = 8,
            answeredAt = System.currentTimeMillis(),
            thumbnailUrl = if (platform == Platform.YouTube) youtubeThumbnail(url) else null,
            bytesDownloaded = 0L,
            bytesTotal = 0L,
            dmId = -1L,
            error = null,
            savedUri = null,
        )
        // The new entry goes in front of the current history, so it is listed first.
        repo.edit { listOf(entry) + it }

        // Launched on the repository's scope and not awaited, so this method returns at once.
        // Progress and the result reach the UI only through history emissions.
        repo.scope.launch { repo.beginDownload(localId, url, choice) }

        _state.update {
            it.copy(
                starting = false,
                sheet = null,
                tab = MainTab.Downloads,
                listTab = ListTab.Active,
                snack = Snack("Download started", localId),
            )
        }
    }

    /** Open a completed download in an app that can view it. */
    fun openDownload(entry: DownloadEntry) {
        if (entry.status != DlStatus.DONE) return
        // A non-blank saved URI is preferred. Otherwise a non-negative DownloadManager id is
        // resolved to a URI.
        val uri = entry.savedUri?.takeIf { it.isNotBlank() }?.let(Uri::parse)
            ?: entry.dmId.takeIf { it >= 0 }?.let { repo.downloadManager.getUriForDownloadedFile(it) }
        if (uri != null) {
            val mime = mimeForExt(entry.ext)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mime)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                repo.appContext.startActivity(intent)
                return
            } catch (_: Exception) { /* fall through to the snack below */ }
        }
        _state.update { it.copy(snack = Snack("No app on this device can open that file", null)) }
    }
}
