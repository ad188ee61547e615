/*
 * Sets up each app test. TestService runs an HTTP server on a free loopback port, publishes its
 * address in the dorsavan.service.url property, records every request and answers from routes each
 * test sets. FreshStart drops lifecycle's static view-model factory and switches system animations
 * off. AppTestBase orders these rules before the compose rule that launches MainActivity, and adds
 * helpers that find nodes, click them and wait for idle.
 */
package com.dorsavan.app

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.DownloadEntry
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The download service in tests: a server on 127.0.0.1 whose replies each test sets by "METHOD /path". */
class TestService : ExternalResource() {
    class Call(val method: String, val path: String, val referer: String?, val body: String)

    /**
     * Replies are lambdas run on each request, so a test can change its answer from one call to
     * the next. The map is concurrent because the server thread reads it while the test thread
     * writes.
     */
    val routes = ConcurrentHashMap<String, () -> Pair<Int, String>>()
    /**
     * The server's thread appends to this list while the test thread reads it, so it needs a
     * thread-safe list.
     */
    val calls = CopyOnWriteArrayList<Call>()
    private lateinit var server: HttpServer

    override fun before() {
        // Port 0 lets the system pick a free port, and backlog 0 keeps the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            calls += Call(ex.requestMethod, ex.requestURI.path, ex.requestHeaders.getFirst("Referer"), body)
            // A request with no matching route gets a 404 with the error JSON no route. For
            // example, GET /api/jobs/j9 gets one when only the catalog route is set.
            val (status, json) = routes["${ex.requestMethod} ${ex.requestURI.path}"]?.invoke() ?: (404 to error("no route"))
            val bytes = json.toByteArray()
            // The body length is sent up front, so the reply has a fixed length.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // This is set after start so that url reads the real bound port.
        System.setProperty("dorsavan.service.url", url)
        // Every test starts with the four-tool catalog, and a test can replace it by assigning the
        // same key.
        routes["GET /api/tools"] = { 200 to CATALOG }
    }

    /**
     * stop(0) closes without waiting, and clearing the property keeps later code from reaching a
     * stopped server.
     */
    override fun after() {
        server.stop(0)
        System.clearProperty("dorsavan.service.url")
    }

    val url get() = "http://127.0.0.1:${server.address.port}"

    companion object {
        fun tool(id: String, platform: String, ext: String) =
            """{"id":"$id","label":"$id label","platform":"$platform","outputExt":"$ext","hint":"$id hint"}"""
        /**
         * The catalog holds two YouTube tools (mp3 and mp4) and two Instagram tools (jpg and mp4).
         * Each label is its id followed by label.
         */
        val CATALOG = """{"success":true,"data":{"tools":[${tool("yt-audio", "youtube", "mp3")},${tool("yt-video", "youtube", "mp4")},
            ${tool("ig-photo", "instagram", "jpg")},${tool("ig-video", "instagram", "mp4")}]}}"""
        fun job(id: String, status: String, name: String = "clip.mp3") =
            """{"success":true,"data":{"id":"$id","status":"$status","outputName":"$name","sizeBytes":2048}}"""
        fun error(message: String) = """{"success":false,"error":{"message":"$message"}}"""
    }
}

/**
 * A clean start for each test: the view-model factory that lifecycle keeps in a static field lets go
 * of the previous test's Application, and system animations are off (a 0.5 s splash) unless kept on.
 */
class FreshStart(private val animations: Boolean = false) : ExternalResource() {
    override fun before() {
        // Sets the private static _instance to null by reflection, which drops the factory still
        // tied to the previous Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A duration scale of 0 is what SplashRoute checks when it chooses its motionless splash.
        if (!animations) Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }
}

/** Launches the real MainActivity against a TestService. */
abstract class AppTestBase {
    /**
     * Order 0 is outermost, so the server is up and its property set before FreshStart runs and
     * before order 2 launches MainActivity.
     */
    @get:Rule(order = 0) val service = TestService()
    @get:Rule(order = 1) val fresh = FreshStart()
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The activity's AppViewModel is looked up again on each access, and the provider returns the
     * existing instance.
     */
    val vm get() = ViewModelProvider(rule.activity)[AppViewModel::class.java]
    val app: Application get() = rule.activity.application
    val dm get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = rule.waitUntil(timeoutMs, condition)

    /**
     * Returns once the splash is over and Compose is idle, so the home screen is ready for input.
     */
    fun home() = waitFor { vm.state.value.splashDone }.also { rule.waitForIdle() }

    /**
     * onNodeWithText fails unless exactly one node carries the text.
     */
    fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /**
     * Requiring a click action skips plain labels that show the same text.
     */
    fun button(text: String) = rule.onNode(hasText(text) and hasClickAction())

    fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    fun clickInDialog(text: String) = inDialog(text).performClick().also { rule.waitForIdle() }

    /**
     * persist runs on the UI thread, and waitForIdle lets the screen catch up with the new
     * history.
     */
    fun seed(vararg entries: DownloadEntry) {
        rule.runOnUiThread { vm.repo.persist(entries.toList()) }
        rule.waitForIdle()
    }
}

/** A history entry of the given status, as the repository would have stored it. */
fun entry(id: String, status: DlStatus, title: String = "Entry $id", error: String? = null) = DownloadEntry(
    localId = id, title = title, url = "https://www.tiktok.com/@a/video/$id", platformLabel = "TikTok",
    badge = "MP4", ext = "mp4", fileName = "$id.mp4", status = status, pct = if (status == DlStatus.DONE) 100 else 8,
    bytesDownloaded = 0, bytesTotal = 1_572_864, dmId = -1, error = error, answeredAt = 0, thumbnailUrl = null,
    savedUri = if (status == DlStatus.DONE) "content://downloads/all_downloads/$id" else null,
)

/** A text share to the app, as another app's share sheet sends it. */
fun shareIntent(text: String): Intent = Intent(Intent.ACTION_SEND)
    .setClassName("com.dorsavan.app", MainActivity::class.java.name).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

/** A Compose test rule over MainActivity launched with [intent]. */
fun launchRule(intent: Intent) = AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(intent)) { rule ->
    var activity: MainActivity? = null
    // onActivity runs the block on the main thread and returns after it, so activity is set by the
    // time !! reads it.
    rule.scenario.onActivity { activity = it }
    activity!!
}
