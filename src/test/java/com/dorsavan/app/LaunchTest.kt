/*
 * UI tests of app launch. LaunchTest starts MainActivity with FreshStart(animations = true) and
 * checks that the splash labels show, that the splash takes more than three seconds, and that the
 * four bottom-bar tabs then appear. ShareTest starts MainActivity with a shared-text intent and
 * checks that the link reaches the Home field at launch and again when a new share arrives while
 * the app runs. Each test gets AppViewModel from the activity's ViewModelProvider and waits on the
 * splashDone flag in its state rather than on a fixed delay.
 */
package com.dorsavan.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LaunchTest {
    /**
     * Rule order 0 is applied outside the compose rule at order 1, so the fresh setup is in place
     * before MainActivity launches.
     */
    @get:Rule(order = 0) val fresh = FreshStart(animations = true)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun splashRunsItsCourseThenMainScreenWithBottomBar() {
        val vm = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        rule.onNodeWithText("Dorsa").assertExists()
        rule.onNodeWithText("Van").assertExists()
        val start = System.nanoTime()
        rule.waitUntil(10_000) { vm.state.value.splashDone }
        // Nanoseconds divided by 1,000,000 give milliseconds, so the splash must last over 3,000
        // ms and still finish inside the 10,000 ms wait.
        assertTrue((System.nanoTime() - start) / 1_000_000 > 3_000)
        rule.onNodeWithText("Dorsa").assertDoesNotExist()
        for (text in listOf("Videos", "Home", "Downloads", "Settings")) rule.onNodeWithText(text).assertExists()
    }
}

@RunWith(AndroidJUnit4::class)
class ShareTest {
    @get:Rule(order = 0) val fresh = FreshStart()
    @get:Rule(order = 1) val rule = launchRule(shareIntent("Look at this https://youtu.be/dQw4w9WgXcQ."))

    @Test fun sharedLinksFillHomeAtLaunchAndWhileRunning() {
        val vm = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        val start = System.nanoTime()
        rule.waitUntil(10_000) { vm.state.value.splashDone }
        assertTrue((System.nanoTime() - start) / 1_000_000 < 3_000) // animations off: the short splash
        rule.onNodeWithText("https://youtu.be/dQw4w9WgXcQ").assertExists()

        // Moving to Settings first lets the next check show that a share switches the tab back to
        // Home.
        vm.selectTab(MainTab.Settings)
        InstrumentationRegistry.getInstrumentation()
            .callActivityOnNewIntent(rule.activity, shareIntent("https://www.tiktok.com/@dorsa/video/42"))
        rule.waitForIdle()
        assertTrue(vm.state.value.tab == MainTab.Home)
        rule.onNodeWithText("https://www.tiktok.com/@dorsa/video/42").assertExists()

        // The same share delivered again, or text without a link, leaves the field alone.
        vm.onUrlChange("edited")
        // Both intents are handled inside one UI-thread block. The field must still not start with
        // https afterwards.
        rule.activity.runOnUiThread {
            InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(rule.activity, shareIntent("https://www.tiktok.com/@dorsa/video/42"))
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, shareIntent("no link here"))
        }
        rule.waitForIdle()
        // Only the prefix is checked, because a repeated share that was applied would have put
        // back a value beginning with https.
        assertFalse(vm.state.value.url.startsWith("https"))
    }
}
