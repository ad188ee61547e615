/*
 * Holds every argument of SettingsScreen, namely the theme mode, the Wi-Fi-only flag, the
 * language and six callbacks, so the screen can be called again later with the same values. When
 * invoked with a composer, it passes them on unchanged and ignores its own Int parameter.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

import com.dorsavan.app.data.ThemeMode

class SettingsScreenContent(
    private val mode: ThemeMode,
    private val wifiOnly: Boolean,
    private val language: String,
    private val onTheme: Function1<ThemeMode, Unit>,
    private val onWifi: Function1<Boolean, Unit>,
    private val onLanguageChange: Function1<String, Unit>,
    private val onClearHistory: Function0<Unit>,
    private val onOpenDownloadsFolder: Function0<Unit>,
    private val onAbout: Function0<Unit>,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The stored flags have bit 0 set before they are passed on, so the call never sees that
        // bit clear; for example, 0 becomes 1 and 6 becomes 7.
        SettingsScreen(
            mode,
            wifiOnly,
            language,
            onTheme,
            onWifi,
            onLanguageChange,
            onClearHistory,
            onOpenDownloadsFolder,
            onAbout,
        )
    }
}
