/*
 * Drives the download flow through the real UI against TestService and Robolectric's
 * DownloadManager shadow. openSheet pastes a link on home and waits until the view model holds a
 * sheet. sheetDownload then presses the sheet's own Download button. The tests cover what the
 * sheet shows; a confirmed format going through job creation, polling, a DownloadManager request,
 * success and opening the file; and a service error that fails the entry and shows its message
 * once.
 */
package com.dorsavan.app

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS as REQUEST_PERMISSIONS
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.ext.junit.runners.AndroidJUnit4
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import com.dorsavan.app.data.DlStatus
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DownloadFlowTest : AppTestBase() {
    private val link = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"

    private fun openSheet(url: String) {
        home()
        rule.onNodeWithText("Paste a link").performTextInput(url)
        button("Download").performClick()
        waitFor { vm.state.value.sheet != null }
        rule.waitForIdle()
    }

    /**
     * Home has its own Download button, so this picks the one beside the yt-audio label row, which
     * only the sheet has. It scrolls to the button first because the sheet content scrolls.
     */
    private fun sheetDownload() =
        rule.onNode(hasText("Download") and hasAnySibling(hasText("yt-audio label"))).performScrollTo().performClick()

    @Test fun downloadOnHomeOpensTheFormatSheet() {
        val images = CopyOnWriteArrayList<Any>()
        // Every image request is recorded and answered with an error, so the thumbnail URL can be
        // checked without any network.
        Coil.setImageLoader(ImageLoader.Builder(app).components {
            add(Interceptor { chain -> images += chain.request.data; ErrorResult(null, chain.request, Exception("offline")) })
        }.build())
        home()
        // While the link field is empty, the home Download button is disabled.
        button("Download").assertIsNotEnabled()
        openSheet(link)
        for (text in listOf("YouTube video", "YouTube · Ready to save", "yt-video label", "yt-audio label")) {
            rule.onNodeWithText(text).assertExists()
        }
        val sheet = vm.state.value.sheet!!
        // Video comes before audio, and the first choice is selected by default.
        assertEquals(listOf("mp4", "mp3"), sheet.choices.map { it.ext })
        assertEquals(0, sheet.selected)
        waitFor { images.isNotEmpty() }
        // The expected thumbnail URL carries the same video id as the link.
        assertEquals("https://i.ytimg.com/vi/dQw4w9WgXcQ/hqdefault.jpg", images.first().toString())
    }

    @Test fun confirmedFormatDownloadsThroughServiceAndDownloadManagerToDone() {
        service.routes["POST /api/jobs"] = { 200 to TestService.job("j1", "PROCESSING", "AC/DC.mp3") }
        var polls = 0
        // The first poll answers PROCESSING and every later one COMPLETED, so the flow has to poll
        // at least twice, as checked below.
        service.routes["GET /api/jobs/j1"] = { 200 to TestService.job("j1", if (polls++ == 0) "PROCESSING" else "COMPLETED", "AC/DC.mp3") }
        // With Wi-Fi only switched on, the DownloadManager request must allow Wi-Fi alone.
        rule.runOnUiThread { vm.setWifiOnly(true) }
        openSheet(link)
        rule.onNodeWithText("yt-audio label").performClick()
        sheetDownload()
        rule.waitForIdle()
        // Notifications are asked for first; the download starts whether or not they are allowed.
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // Nothing is queued while the permission request is open.
        assertTrue(vm.state.value.downloads.isEmpty())
        rule.runOnUiThread {
            // A denied answer still lets the download go ahead.
            rule.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        rule.waitForIdle()

        var state = vm.state.value
        // Confirming switches to the Downloads tab on its Active list and closes the sheet.
        assertEquals(MainTab.Downloads, state.tab)
        assertEquals(ListTab.Active, state.listTab)
        assertNull(state.sheet)
        rule.onNodeWithText("Download started").assertExists()
        val id = state.downloads.first().localId

        waitFor { vm.repo.history.value.first().status == DlStatus.DOWNLOADING }
        val post = service.calls.first { it.method == "POST" }
        // Escaped slashes are turned back into plain slashes, so the check holds whether or not
        // the JSON encoder escapes them.
        assertEquals("""{"tool":"yt-audio","url":"$link"}""", post.body.replace("\\/", "/"))
        assertEquals("https://media-site.example/pages/youtube-downloader.html", post.referer)
        assertTrue(polls >= 2)
        val entry = vm.repo.history.value.first()
        val request = dm.getRequest(entry.dmId)
        val shadow = shadowOf(request)
        // The file is fetched from the service's file path for job j1, not from the shared link.
        assertEquals("${service.url}/api/jobs/j1/file", shadow.uri.toString())
        // The job's name AC/DC.mp3 must be saved as AC_DC.mp3 under DorsaVan, which keeps the
        // slash out of the path.
        assertTrue(shadow.destination.toString().endsWith("/DorsaVan/AC_DC.mp3"))
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadow.allowedNetworkTypes)
        assertTrue(shadow.requestHeaders.any { it.first == "Referer" && it.second.endsWith("youtube-downloader.html") })
        rule.onNodeWithText("Entry title", useUnmergedTree = true).assertDoesNotExist()

        // Marking the shadowed request successful with 2048 bytes has to bring the entry to DONE,
        // and the wait checks for that.
        shadow.totalSize = 2048
        shadow.status = DownloadManager.STATUS_SUCCESSFUL
        waitFor { vm.state.value.downloads.first().status == DlStatus.DONE }
        state = vm.state.value
        assertEquals(100, state.downloads.first().pct)
        assertEquals(ListTab.Done, state.listTab)
        // The finished entry is the one celebrated, and the final wait shows that celebrateId
        // clears on its own.
        assertEquals(id, state.celebrateId)
        rule.onNodeWithText("Saved to Downloads/DorsaVan").assertExists()
        click("OPEN")
        // The earlier notification request also shows up as a started activity, so it is skipped.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action != REQUEST_PERMISSIONS }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("audio/mpeg", opened.type)
        // A content URI, which a viewer may read; a file URI would make Android refuse the intent.
        assertEquals(vm.repo.downloadManager.getUriForDownloadedFile(entry.dmId), opened.data)
        assertEquals("content", opened.data?.scheme)
        waitFor { vm.state.value.celebrateId == null }
    }

    @Test fun serviceErrorFailsTheEntryAndShowsItsMessageOnce() {
        service.routes["POST /api/jobs"] = { 422 to TestService.error("That link is private") }
        // Granting the permission up front skips the request, so the download starts on the tap.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        openSheet(link)
        sheetDownload()
        waitFor { vm.state.value.downloads.firstOrNull()?.status == DlStatus.FAILED }
        rule.waitForIdle()
        assertEquals("That link is private", vm.state.value.snack?.message)
        // A failed job never reaches DownloadManager.
        assertEquals(0, dm.requestCount)
        // Persisting the unchanged history again after the dismissal must not bring the snack
        // back.
        rule.runOnUiThread { vm.dismissSnack(); vm.repo.persist(vm.repo.history.value.toList()) }
        rule.waitForIdle()
        assertNull(vm.state.value.snack)
        // The message stays with the failed entry in the Done list.
        click("Done")
        rule.onNodeWithText("That link is private").assertExists()
    }
}
