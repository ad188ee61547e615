/*
 * View model tests that call requestFormats or seed downloads directly and then read the resulting
 * state. They cover the snack for platforms that yield no formats, the choices and preselection of
 * the format sheet, and the single completion celebration. request waits for the fetching flag to
 * clear and for Compose to go idle, so state read afterwards is settled.
 */
package com.dorsavan.app

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ViewModelTest : AppTestBase() {
    private fun request(url: String, platform: Platform) {
        rule.runOnUiThread { vm.requestFormats(url, platform) }
        waitFor { !vm.state.value.fetching }
        rule.waitForIdle()
    }

    @Test fun platformsWithoutToolsEndInASnack() {
        home()
        request("https://x.com/a/status/1", Platform.X)
        assertEquals("X isn't available on the downloader yet", vm.state.value.snack?.message)
        request("https://www.tiktok.com/@a/video/1", Platform.TikTok)
        assertEquals("TikTok isn't available right now", vm.state.value.snack?.message)
        assertNull(vm.state.value.sheet)
    }

    @Test fun photoLinksPreselectAnImageAndOthersAnMp4() {
        home()
        request("https://www.instagram.com/p/summer-trip/", Platform.Instagram)
        var sheet = vm.state.value.sheet!!
        assertEquals(listOf("mp4", "jpg"), sheet.choices.map { it.ext })
        // Index 1 is the jpg choice, preselected for a photo post link. The reel link on the same
        // platform preselects index 0, the mp4.
        assertEquals(1, sheet.selected)
        assertEquals("Summer trip", sheet.title)
        assertNull(sheet.thumbnailUrl)
        request("https://www.instagram.com/reel/abc/", Platform.Instagram)
        sheet = vm.state.value.sheet!!
        assertEquals(0, sheet.selected)
    }

    @Test fun eachCompletionIsCelebratedOnce() {
        home()
        seed(entry("a", DlStatus.DOWNLOADING))
        assertNull(vm.state.value.celebrateId)
        seed(entry("a", DlStatus.DONE))
        assertEquals("a", vm.state.value.celebrateId)
        assertEquals(Snack("Saved to Downloads/DorsaVan", "a"), vm.state.value.snack)
        waitFor { vm.state.value.celebrateId == null }
        rule.runOnUiThread { vm.dismissSnack(); vm.selectListTab(ListTab.Active) }
        // Seeding the already celebrated DONE entry again must raise no new snack or celebration.
        // A new DOWNLOADING entry must not change the list tab or leave starting set.
        seed(entry("a", DlStatus.DONE), entry("b", DlStatus.DOWNLOADING))
        assertNull(vm.state.value.snack)
        assertNull(vm.state.value.celebrateId)
        assertEquals(ListTab.Active, vm.state.value.listTab)
        assertFalse(vm.state.value.starting)
    }
}
