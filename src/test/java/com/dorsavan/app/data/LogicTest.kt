/*
 * Plain JUnit tests, with no Android runner, of the data-layer functions. They cover finding a
 * link in shared text, mapping hosts to platforms, preview titles, YouTube ids and thumbnails,
 * parsing job and catalog JSON, ordering format choices, and byte, MIME and referer formatting.
 * Each test gives literal inputs and compares exact outputs, so each case pins one edge of a rule.
 */
package com.dorsavan.app.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LogicTest {
    /**
     * The cast to Err throws ClassCastException if parseJob returns Ok, so each err call also
     * asserts that the body is rejected.
     */
    private fun err(body: String) = (parseJob(body) as ParseResult.Err).message

    @Test fun findsTheLinkInSharedTextWithoutTrailingPunctuation() {
        // Text before the link is skipped, and trailing brackets, commas, periods and surrounding
        // quotes are dropped.
        assertEquals("https://youtu.be/abc", findUrl("  watch (https://youtu.be/abc), now"))
        assertEquals("http://x.com/a", findUrl("\"http://x.com/a\""))
        assertNull(findUrl("no link here"))
    }

    @Test fun detectsPlatformsFromHostsSubdomainsAndBareHosts() {
        val cases = mapOf(
            "https://youtu.be/abc" to Platform.YouTube, "https://m.youtube.com/watch?v=1" to Platform.YouTube,
            "www.youtube-nocookie.com/embed/x" to Platform.YouTube, "tiktok.com/@a" to Platform.TikTok,
            "https://vm.tiktok.com/x" to Platform.TikTok, "https://www.instagram.com/p/x" to Platform.Instagram,
            "https://m.facebook.com/watch" to Platform.Facebook, "https://fb.watch/x" to Platform.Facebook,
            "https://pin.it/x" to Platform.Pinterest, "https://www.pinterest.co.uk/pin/1" to Platform.Pinterest,
            "https://x.com/a/status/1" to Platform.X, "https://mobile.twitter.com/a" to Platform.X,
            "see https://www.tiktok.com/@a/video/1 please" to Platform.TikTok,
        )
        cases.forEach { (text, platform) -> assertEquals(text, platform, detectPlatform(text)) }
        // Null results: blank text, unknown hosts, a host that only ends in x.com with no dot
        // boundary, and a scheme with no host.
        for (text in listOf("", "   ", "https://example.com/v", "https://notx.com/a", "http://")) assertNull(text, detectPlatform(text))
    }

    @Test fun titlesComeFromTheSlugOrFallBackToThePlatform() {
        // In the slug, dashes and underscores become spaces and only the first letter is
        // capitalised.
        assertEquals("Summer trip 2024", previewTitle("https://www.instagram.com/p/summer-trip_2024/", Platform.Instagram))
        // A numeric id or a short code gives the platform fallback, while a YouTube watch link
        // with an invalid id gives the path word Watch.
        assertEquals("TikTok media", previewTitle("https://www.tiktok.com/@a/video/7312345678", Platform.TikTok))
        assertEquals("Pinterest media", previewTitle("https://pin.it/ab", Platform.Pinterest))
        assertEquals("YouTube video", previewTitle("https://youtu.be/dQw4w9WgXcQ", Platform.YouTube))
        assertEquals("Watch", previewTitle("https://www.youtube.com/watch?v=short", Platform.YouTube))
    }

    @Test fun youtubeIdsAndThumbnails() {
        val id = "dQw4w9WgXcQ"
        // Short links, a watch query whose v is not first, shorts and embed paths, and the
        // nocookie host all give the 11-character id. An embed path wins over a later v parameter.
        for (url in listOf("https://youtu.be/$id", "youtube.com/watch?feature=x&v=$id", "https://www.youtube.com/shorts/$id",
            "https://www.youtube.com/embed/$id?v=bad", "https://www.youtube-nocookie.com/embed/$id")) {
            assertEquals(url, id, youtubeVideoId(url))
        }
        // Ids of 5 or 12 characters and non-YouTube hosts give null, and so do ids of any length
        // other than 11.
        for (url in listOf("", "https://youtu.be/short", "https://vimeo.com/$id", "https://youtube.com/watch?v=toolong12345")) {
            assertNull(url, youtubeVideoId(url))
        }
        assertEquals("https://i.ytimg.com/vi/$id/hqdefault.jpg", youtubeThumbnail("https://youtu.be/$id"))
        assertNull(youtubeThumbnail("https://youtu.be/x"))
    }

    @Test fun jobsParseFromEnvelopesAndBareObjects() {
        // Fields are read from inside data. The expected MediaJob holds null for the values that
        // the body lacks or leaves empty.
        val job = (parseJob("""{"success":true,"data":{"id":"j1","status":"PROCESSING","outputName":"a.mp4","uploadToken":"",
            "sizeBytes":42}}""") as ParseResult.Ok).job
        assertEquals(MediaJob("j1", "PROCESSING", null, "a.mp4", null, null, 42), job)
        // A bare object with no envelope also parses, with status defaulting to COMPLETED and size
        // to 0.
        val bare = (parseJob(""" {"id":"j2"} """) as ParseResult.Ok).job
        assertEquals("COMPLETED", bare.status)
        assertEquals(0L, bare.sizeBytes)
    }

    @Test fun jobErrorsCarryTheBestMessageAvailable() {
        // A body that starts with an HTML tag after whitespace is read as a browser check. Other
        // non-JSON text gives the generic message.
        assertEquals("The download service returned a browser check. Try again in a moment.", err("  <html>check</html>"))
        assertEquals("The downloader returned an unexpected response.", err("not json"))
        // error.message wins over the top-level message unless it is blank, in which case the
        // top-level message is used.
        assertEquals("Private video", err("""{"success":false,"error":{"message":"Private video"},"message":"m"}"""))
        assertEquals("Rate limited", err("""{"success":false,"error":{"message":" "},"message":"Rate limited"}"""))
        // No id and no success flag give the generic failure. A successful body without an id gets
        // its own message. A lower-case failed status counts as failure and uses its error text.
        assertEquals("Download failed", err("""{"status":"COMPLETED"}"""))
        assertEquals("Download did not return a job id", err("""{"success":true,"data":{"status":"COMPLETED"}}"""))
        assertEquals("Too long", err("""{"success":true,"data":{"id":"j","status":"failed","error":"Too long"}}"""))
        assertEquals("Download failed", err("""{"id":"j","status":"FAILED"}"""))
    }

    @Test fun catalogParsesWithDefaultsAndSkipsBadEntries() {
        // Entries without an id and non-objects are skipped. A missing label falls back to the id,
        // the extension to mp4 and the hint to empty.
        val tools = parseTools("""{"data":{"tools":[{"id":"a","platform":"youtube"},{"label":"no id"},7,
            {"id":"b","label":"B","platform":"tiktok","outputExt":"mp3","hint":"h"}]}}""")
        assertEquals(listOf(RemoteTool("a", "a", "youtube", "mp4", ""), RemoteTool("b", "B", "tiktok", "mp3", "h")), tools)
        // Non-JSON text and a body without data.tools both give an empty list rather than an
        // error.
        assertEquals(emptyList<RemoteTool>(), parseTools("<html>"))
        assertEquals(emptyList<RemoteTool>(), parseTools("""{"success":true}"""))
    }

    @Test fun choicesKeepThePlatformsToolsVideoThenAudioThenImages() {
        val tools = listOf(RemoteTool("p", "Photo", "instagram", "jpg", "hp"), RemoteTool("y", "Audio", "youtube", "mp3", "ha"),
            RemoteTool("o", "Other", "instagram", "zip", "ho"), RemoteTool("v", "Video", "instagram", "mp4", "hv"),
            RemoteTool("g", "Gif", "instagram", "gif", "hg"), RemoteTool("w", "Wave", "instagram", "wav", "hw"))
        // Only instagram tools are kept, ordered as video (mp4), then audio (wav), then images
        // (jpg before gif, as in the input), then others (zip).
        assertEquals(listOf("v", "w", "p", "g", "o"), choicesFor(tools, Platform.Instagram).map { it.toolId })
        // The choice's short label is the upper-cased extension, and the tool's label and hint
        // pass through unchanged.
        assertEquals(FormatChoice("p", "jpg", "JPG", "Photo", "hp"), choicesFor(tools, Platform.Instagram)[2])
        // The built-in list gives YouTube a video tool, then an MP3 tool, and gives X nothing.
        assertEquals(listOf("youtube-downloader", "youtube-to-mp3"), choicesFor(fallbackTools(), Platform.YouTube).map { it.toolId })
        assertEquals(emptyList<FormatChoice>(), choicesFor(fallbackTools(), Platform.X))
    }

    @Test fun sizesMimeTypesAndReferers() {
        // Zero and negative sizes give an empty string.
        assertEquals("", formatBytes(0))
        assertEquals("", formatBytes(-5))
        assertEquals("512 B", formatBytes(512))
        // 1,572,864 = 1.5 × 1024², so units are binary. The expected strings use String.format so
        // that the decimal separator follows the default locale.
        assertEquals(String.format("%.1f %s", 1.5, "MB"), formatBytes(1_572_864))
        // 2048 shl 30 bytes stays at 2048 GB, so GB is the largest unit.
        assertEquals(String.format("%.1f %s", 2048.0, "GB"), formatBytes(2048L shl 30))
        // Extensions match regardless of case, jpeg maps like jpg, and unknown extensions fall
        // back to octet-stream.
        assertEquals("video/mp4", mimeForExt("MP4"))
        assertEquals("image/jpeg", mimeForExt("jpeg"))
        assertEquals("audio/mpeg", mimeForExt("mp3"))
        assertEquals("application/octet-stream", mimeForExt("zip"))
        assertEquals("https://media-site.example/pages/tiktok-downloader.html", toolReferer("tiktok-downloader"))
        // An unknown tool id falls back to the YouTube downloader page.
        assertEquals("https://media-site.example/pages/youtube-downloader.html", toolReferer("unknown"))
    }
}
