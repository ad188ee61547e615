/*
 * Robolectric Compose tests of the Downloads and Home screens and the snack, using the rule, view
 * model and helpers of AppTestBase. Entries in known statuses are injected with seed. The tests
 * then check which list shows each entry, that tapping a finished entry starts a view intent while
 * a failed one starts nothing, and that a missing handler ends in a snack message. The snack test
 * takes manual control of the Compose main clock so it can step through the snack's lifetime and
 * its position.
 */
package com.dorsavan.app

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ScreensTest : AppTestBase() {

    @Test fun downloadsScreenSplitsActiveAndDoneAndOpensFinishedItems() {
        home()
        click("Downloads")
        rule.onNodeWithText("No active downloads").assertExists()
        click("Done")
        rule.onNodeWithText("Nothing finished yet").assertExists()

        // One entry per status: DOWNLOADING should appear only under Active, and DONE and FAILED
        // only under Done.
        seed(entry("a", DlStatus.DOWNLOADING, "Running clip"), entry("d", DlStatus.DONE, "Finished clip"),
            entry("f", DlStatus.FAILED, "Broken clip", error = "Video is private"))
        // Active is selected explicitly and any snack is cleared before the list contents are
        // checked.
        rule.runOnUiThread { vm.selectListTab(ListTab.Active); vm.dismissSnack() }
        rule.waitForIdle()
        rule.onNodeWithText("Active").assertIsSelected()
        // The hero card and the first progress row both show the first active entry.
        assertEquals(2, rule.onAllNodesWithText("Running clip").fetchSemanticsNodes().size)
        rule.onNodeWithText("Finished clip").assertDoesNotExist()

        click("Done")
        rule.onNodeWithText("Running clip").assertDoesNotExist()
        rule.onNodeWithText("Video is private").assertExists()
        // The finished and the failed entry both carry this subtitle in the unmerged tree, hence a
        // count of two.
        rule.onAllNodesWithText("TikTok · MP4 · 1.5 MB", useUnmergedTree = true).assertCountEquals(2)
        click("Broken clip")
        // Tapping a failed entry must start no activity at all.
        assertNull(shadowOf(app).nextStartedActivity)

        click("Finished clip")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("video/mp4", opened.type)
        // The opened URI ends in the seeded id d.
        assertEquals("content://downloads/all_downloads/d", opened.dataString)

        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // assertion below expects a snack message in place of that failure.
        shadowOf(app).checkActivities(true)
        click("Finished clip")
        assertEquals("No app on this device can open that file", vm.state.value.snack?.message)
    }

    @Test fun homeListsFinishedItemsAndLeadsToSettingsAndDownloads() {
        home()
        rule.onNodeWithText("Nothing saved yet. Paste a link to start.").assertExists()
        // Of these three entries, only the DONE one should be listed on Home. The failed and the
        // running ones stay absent.
        seed(entry("d", DlStatus.DONE, "Finished clip"), entry("f", DlStatus.FAILED, "Broken clip", error = "x"),
            entry("a", DlStatus.DOWNLOADING, "Running clip"))
        rule.onNodeWithText("Nothing saved yet. Paste a link to start.").assertDoesNotExist()
        rule.onNodeWithText("Broken clip").assertDoesNotExist()
        rule.onNodeWithText("Running clip").assertDoesNotExist()
        rule.onNodeWithText("Finished clip").performScrollTo().performClick()
        assertEquals("content://downloads/all_downloads/d", shadowOf(app).nextStartedActivity.dataString)

        rule.onNodeWithContentDescription("Open settings").performScrollTo().performClick()
        assertEquals(MainTab.Settings, vm.state.value.tab)
        click("Home")
        rule.onNodeWithContentDescription("Open downloads").performScrollTo().performClick()
        assertEquals(MainTab.Downloads, vm.state.value.tab)
    }

    @Test fun snackShowsAboveTheBarUntilDismissedAfterFourSeconds() {
        home()
        // With autoAdvance off, time moves only through advanceTimeBy, so the snack's lifetime can
        // be stepped in fixed amounts.
        rule.mainClock.autoAdvance = false
        rule.runOnUiThread { vm.requestFormats("https://x.com/a/status/1", Platform.X) }
        waitFor { vm.state.value.snack != null }
        rule.mainClock.advanceTimeBy(1_000)
        val snack = rule.onNodeWithText("X isn't available on the downloader yet").fetchSemanticsNode().boundsInRoot
        val bar = rule.onNodeWithText("Home").fetchSemanticsNode().boundsInRoot
        // Root bounds grow downward, so the snack's bottom must be at or above the bar's top.
        assert(snack.bottom <= bar.top) { "snack $snack overlaps the bar $bar" }
        // At 1,000 + 2,900 = 3,900 ms the snack still shows. One more second, to 4,900 ms, must
        // have dismissed it.
        rule.mainClock.advanceTimeBy(2_900)
        rule.onNodeWithText("X isn't available on the downloader yet").assertExists()
        rule.mainClock.advanceTimeBy(1_000)
        // Turning autoAdvance back on lets waitForIdle run the pending dismissal.
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        assertNull(vm.state.value.snack)
        rule.onNodeWithText("X isn't available on the downloader yet").assertDoesNotExist()
    }
}
