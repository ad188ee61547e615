/*
 * Robolectric tests of AppRepository against the TestService rule, whose routes map a method and
 * path to a status and body set by each test. Each test lazily builds the repository with one
 * persisted entry, e, in FETCHING. It then calls loadChoices or beginDownload and reads that
 * single history entry. The tests cover built-in tools when the catalog is empty or unreachable, a
 * FAILED entry carrying the job's message, and DownloadManager progress and then failure driven
 * through Robolectric's shadow.
 */
package com.dorsavan.app.data

import android.app.Application
import android.app.DownloadManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorsavan.app.FreshStart
import com.dorsavan.app.TestService
import com.dorsavan.app.entry
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    /**
     * Order 0 places the service outside FreshStart, so the service is running before the fresh
     * setup begins.
     */
    @get:Rule(order = 0) val service = TestService()
    @get:Rule(order = 1) val fresh = FreshStart()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The repository is lazy, so it is built inside each test after both rules have run. persist
     * seeds the one entry e that every test acts on.
     */
    private val repo by lazy { AppRepository(app, MainScope()).apply { persist(listOf(entry("e", DlStatus.FETCHING))) } }
    private val choice = FormatChoice("ig-video", "mp4", "MP4", "Video", "")
    /**
     * single() throws unless the history holds exactly one entry.
     */
    private val first get() = repo.history.value.single()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s, and check throws IllegalStateException once time runs
        // out.
        while (!condition()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(20) }
    }

    @Test fun unreachableOrEmptyCatalogFallsBackToTheBuiltInTools() = runBlocking {
        val builtIn = choicesFor(fallbackTools(), Platform.Instagram)
        service.routes["GET /api/tools"] = { 200 to """{"success":true,"data":{"tools":[]}}""" }
        assertEquals(builtIn, repo.loadChoices("https://www.instagram.com/p/x", Platform.Instagram))
        // ServerSocket(0) takes a free port and closes it at once, so the property names a local
        // port with nothing listening on it.
        System.setProperty("dorsavan.service.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        assertEquals(builtIn, repo.loadChoices("https://www.instagram.com/p/x", Platform.Instagram))
        // With no service reachable, the entry must end FAILED with a non-blank error.
        repo.beginDownload("e", "https://www.instagram.com/p/x", choice)
        assertEquals(DlStatus.FAILED, first.status)
        assertTrue(first.error!!.isNotBlank())
    }

    @Test fun aJobThatFailsEndsTheEntryFailedWithItsMessage() = runBlocking {
        service.routes["POST /api/jobs"] = { 200 to TestService.job("j1", "PROCESSING") }
        service.routes["GET /api/jobs/j1"] = { 200 to """{"success":true,"data":{"id":"j1","status":"FAILED","error":"Video removed"}}""" }
        repo.beginDownload("e", "https://www.instagram.com/p/x", choice)
        assertEquals(DlStatus.FAILED, first.status)
        assertEquals("Video removed", first.error)
        // The failed job never reaches DownloadManager, so the shadow records no request.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test fun downloadManagerProgressThenFailure() {
        service.routes["POST /api/jobs"] = { 200 to """{"success":true,"data":{"id":"j2","status":"COMPLETED"}}""" }
        // beginDownload runs in the background on IO because it keeps going while the test drives
        // the shadow request to a final status.
        val run = MainScope().launch(Dispatchers.IO) { repo.beginDownload("e", "https://www.instagram.com/p/x", choice) }
        waitFor { first.status == DlStatus.DOWNLOADING }
        assertEquals("Entry e.mp4", first.fileName) // no output name: the title and the extension
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(first.dmId))
        // Both Wi-Fi and mobile networks must be allowed on the request.
        assertEquals(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE, request.allowedNetworkTypes)
        request.bytesSoFar = 1024
        request.totalSize = 4096
        request.status = DownloadManager.STATUS_RUNNING
        // 1024 of 4096 bytes gives 1024 × 100 / 4096 = 25 percent.
        waitFor { first.pct == 25 }
        assertEquals(1024L, first.bytesDownloaded)
        request.status = DownloadManager.STATUS_FAILED
        waitFor { first.status == DlStatus.FAILED }
        assertEquals("Download failed", first.error)
        // join waits until beginDownload returns after the failure, so the launched coroutine has
        // finished before the test ends.
        runBlocking { run.join() }
    }
}
