/*
 * Settings tests that drive each row through the UI and then confirm the change in the view model
 * state. For persisted values they also build a new AppRepository and read the stored values
 * again, as a restart would. The theme is also checked through the window's status-bar appearance.
 * Clear history is checked to ask first and to keep downloads still running. The folder and About
 * rows are checked for their intent, the snack shown when no handler exists, and back navigation.
 */
package com.dorsavan.app

import android.app.DownloadManager
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.WindowInsetsControllerCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorsavan.app.data.AppRepository
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.ThemeMode
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTestBase() {

    private fun openSettings() {
        home()
        button("Settings").performClick()
        rule.waitForIdle()
    }

    @Test fun themeWifiAndLanguageApplyAtOnceAndSurviveARestart() {
        openSettings()
        // The status-bar appearance follows the applied theme: the light-bars flag is set for the
        // light theme and cleared after Dark.
        val bars = WindowInsetsControllerCompat(rule.activity.window, rule.activity.window.decorView)
        assertTrue(bars.isAppearanceLightStatusBars) // System on a day-mode device: light theme
        click("Appearance")
        for (label in listOf("System", "Light")) inDialog(label).assertExists()
        clickInDialog("Dark")
        assertEquals(ThemeMode.Dark, vm.state.value.themeMode)
        inDialog("Light").assertDoesNotExist()
        rule.onNodeWithText("Dark").assertExists()
        assertFalse(bars.isAppearanceLightStatusBars)

        // onNode demands exactly one match, so the Wi-Fi Only switch must be the screen's only
        // toggleable node.
        rule.onNode(isToggleable()).assertIsOff()
        click("Wi-Fi Only")
        rule.onNode(isToggleable()).assertIsOn()
        assertTrue(vm.state.value.wifiOnly)

        click("Language")
        inDialog("English is the language in this version.").assertExists()
        clickInDialog("English")
        assertEquals("en", vm.state.value.language)

        // A new repository on the same application, with its own MainScope, reads the saved
        // settings instead of sharing the view model's instance.
        val restarted = AppRepository(app, MainScope()).settings.value
        assertEquals(ThemeMode.Dark, restarted.theme)
        assertTrue(restarted.wifiOnly)
        assertEquals("en", restarted.language)
    }

    @Test fun clearHistoryAsksFirstAndKeepsRunningDownloads() {
        openSettings()
        seed(entry("d", DlStatus.DONE), entry("f", DlStatus.FAILED, error = "x"), entry("a", DlStatus.DOWNLOADING))
        rule.onNodeWithText("Clear History").performScrollTo()
        click("Clear History")
        inDialog("Clear history?").assertExists()
        clickInDialog("Cancel")
        // Cancel must leave all three seeded entries in the history.
        assertEquals(3, vm.repo.history.value.size)

        click("Clear History")
        clickInDialog("Clear")
        // Only the DOWNLOADING entry a survives the clear. The DONE and FAILED entries are gone
        // both from state and from storage, as read by a new repository.
        assertEquals(listOf("a"), vm.state.value.downloads.map { it.localId })
        assertEquals(listOf("a"), AppRepository(app, MainScope()).history.value.map { it.localId })
    }

    @Test fun downloadFolderAndAboutRows() {
        openSettings()
        rule.onNodeWithText("Download Folder").performScrollTo()
        click("Download Folder")
        val folder = shadowOf(app).nextStartedActivity
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, folder.action)
        // The intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK,
        // so that bit must be set.
        assertTrue(folder.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        shadowOf(app).checkActivities(true)
        click("Download Folder")
        assertEquals("No app on this device can show downloads", vm.state.value.snack?.message)

        rule.onNodeWithText("About").performScrollTo()
        click("About")
        rule.onNodeWithText("Version 1.0").assertExists()
        // The About page replaces the main screen, so the bottom bar's Home label is missing until
        // Back is pressed.
        rule.onNodeWithText("Home").assertDoesNotExist()
        click("Back")
        assertFalse(vm.state.value.about)
        rule.onNodeWithText("Home").assertExists()
    }
}
