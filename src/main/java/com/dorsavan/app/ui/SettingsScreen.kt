/*
 * The Settings tab: Appearance, Wi-Fi only, Language, Download folder, Clear history and About
 * rows, with the theme, language and clear-history dialogs that SettingsStateSetter opens and
 * closes.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dorsavan.app.data.ThemeMode

/**
 * Each of the three flags decides whether one dialog is composed. They live in remember, so they
 * survive recomposition but reset when the screen leaves the composition. Every shown value and
 * every change goes through the parameters and callbacks, and the screen stores no preference
 * itself.
 */
@Composable
fun SettingsScreen(
    themeMode: ThemeMode,
    wifiOnly: Boolean,
    language: String,
    onThemeChange: (ThemeMode) -> Unit,
    onWifiOnlyChange: (Boolean) -> Unit,
    onLanguageChange: (String) -> Unit,
    onClearHistory: () -> Unit,
    onOpenDownloadsFolder: () -> Unit,
    onAbout: () -> Unit,
) {
    val askTheme = remember { mutableStateOf(false) }
    val askLanguage = remember { mutableStateOf(false) }
    val askClear = remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()).statusBarsPadding().padding(20.dp)
    ) {
        Text("Preferences", style = MaterialTheme.typography.headlineMedium)
        // The card click hands askTheme with code 0 to SettingsStateSetter, and the theme dialog
        // below shows while askTheme.value is true. The value line shows the enum constant's name
        // unchanged.
        SettingsCard(SettingsStateSetter(askTheme, 0)) {
            TitleAndValue("Appearance", themeMode.name)
        }
        // The card's click and its row content are both built from the same onWifiOnlyChange and
        // wifiOnly.
        SettingsCard(SettingsToggle(onWifiOnlyChange, wifiOnly)) { WifiOnlySwitchRow(onWifiOnlyChange, wifiOnly).invoke(this) }
        SettingsCard(SettingsStateSetter(askLanguage, 1)) {
            // Only the code en is turned into a readable name, and any other code appears as the
            // raw string.
            TitleAndValue("Language", if (language == "en") "English" else language)
        }
        // These rows come from SettingsTexts with a RowScope receiver, which matches
        // SettingsCard's content type.
        SettingsCard(onOpenDownloadsFolder, SettingsTexts.folderRow)
        SettingsCard(SettingsStateSetter(askClear, 2), SettingsTexts.clearHistoryRow)
        SettingsCard(onAbout, SettingsTexts.aboutRow)
    }

    // Each dialog is composed only while its flag is true, and its dismiss actions pass that same
    // flag to SettingsStateSetter with code 3.
    if (askTheme.value) {
        AlertDialog(
            onDismissRequest = SettingsStateSetter(askTheme, 3),
            confirmButton = { TextButton(SettingsStateSetter(askTheme, 3), content = SettingsTexts.closeLabel) },
            title = SettingsTexts.appearanceTitle,
            text = { ThemeOptions(askTheme, themeMode, onThemeChange).invoke() },
        )
    }
    // Choosing English reports en and then sets the flag to false directly, closing the dialog
    // without going through SettingsStateSetter.
    if (askLanguage.value) {
        AlertDialog(
            onDismissRequest = SettingsStateSetter(askLanguage, 3),
            confirmButton = {
                TextButton({ onLanguageChange("en"); askLanguage.value = false }, content = SettingsTexts.englishLabel)
            },
            dismissButton = { TextButton(SettingsStateSetter(askLanguage, 3), content = SettingsTexts.closeLabel) },
            title = SettingsTexts.languageTitle,
            text = SettingsTexts.languageNote,
        )
    }
    // Clear calls onClearHistory before setting askClear to false. Cancel and outside dismissal go
    // to SettingsStateSetter with code 3 instead and never call onClearHistory.
    if (askClear.value) {
        AlertDialog(
            onDismissRequest = SettingsStateSetter(askClear, 3),
            confirmButton = { TextButton({ onClearHistory(); askClear.value = false }, content = SettingsTexts.clearLabel) },
            dismissButton = { TextButton(SettingsStateSetter(askClear, 3), content = SettingsTexts.cancelLabel) },
            title = SettingsTexts.clearHistoryTitle,
            text = SettingsTexts.clearHistoryMessage,
        )
    }
}

/**
 * clip comes before background and clickable, so the colour and the ripple keep the 18dp corners.
 * padding comes after clickable, so the whole card, inner padding included, responds to a tap.
 */
@Composable
private fun SettingsCard(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(18.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * Shows a title over a dimmer value line. The column has no weight, so it takes only its content's
 * width.
 */
@Composable
private fun TitleAndValue(title: String, value: String) {
    Column {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}
