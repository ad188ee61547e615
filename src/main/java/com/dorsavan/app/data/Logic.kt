/*
 * Turns pasted text into a clean media URL, guesses its platform from the host, and derives a
 * display title plus a YouTube id and thumbnail. It also parses the download service's JSON bodies
 * for jobs and the tool catalog into MediaJob and RemoteTool values, keeps a built-in tool list,
 * and supplies helpers for byte sizes, MIME types and referer pages. All functions are stateless.
 * detectPlatform and previewTitle both build on findUrl and youtubeVideoId, and both parsers
 * reject bodies starting with "<" before reading any JSON.
 */
package com.dorsavan.app.data

import java.net.URI
import org.json.JSONObject

/* ---- URLs ---- */

/** Matches http(s) URLs embedded in free text. */
val URL_IN_TEXT = Regex("https?://[^\\s<>\"']+", RegexOption.IGNORE_CASE)

/** A clean http(s) URL inside [text], trailing punctuation stripped. */
fun findUrl(text: String): String? {
    val raw = URL_IN_TEXT.find(text.trim())?.value ?: return null
    return raw.trimEnd { it in ".,;)]>\"'" }
}

/** Rough platform sniff from the pasted URL. */
fun detectPlatform(raw: String): Platform? {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return null
    // If no http(s) URL is found, the whole text is used, so a bare host such as "tiktok.com/@a"
    // still works once a scheme is added.
    val url = findUrl(trimmed) ?: trimmed
    val withProto = if (url.startsWith("http://") || url.startsWith("https://")) url
    else "https://$url"
    // Input that fails to parse or has no host returns null rather than throwing.
    val host = runCatching { URI(withProto).host }.getOrNull()?.lowercase() ?: return null
    val h = host.removePrefix("www.")
    return when {
        // The first matching branch wins, and the suffix tests also accept subdomains such as
        // "m.facebook.com".
        h == "youtu.be" || h.endsWith(".youtu.be") ||
        h.endsWith("youtube.com") || h.endsWith("youtube-nocookie.com") -> Platform.YouTube
        h.endsWith("tiktok.com") -> Platform.TikTok
        h.endsWith("instagram.com") -> Platform.Instagram
        h.endsWith("facebook.com") || h.endsWith("fb.com") ||
        h == "fb.watch" || h.endsWith(".fb.watch") -> Platform.Facebook
        // The contains test lets country domains such as "pinterest.co.uk" match.
        h == "pin.it" || h.endsWith(".pin.it") || h.contains("pinterest.") -> Platform.Pinterest
        h == "x.com" || h.endsWith(".x.com") || h.endsWith("twitter.com") -> Platform.X
        else -> null
    }
}

/** Best-effort title from the URL path. */
fun previewTitle(url: String, platform: Platform): String {
    // Any YouTube link with a valid video id gets a generic title, because its path holds only an
    // id.
    if (platform == Platform.YouTube && youtubeVideoId(url) != null) return "YouTube video"
    val path = runCatching {
        val u = if (url.startsWith("http")) url else "https://$url"
        URI(u).path.orEmpty()
    }.getOrDefault("")
    // Takes the last path segment, so "/p/summer-trip_2024/" gives "summer-trip_2024", which then
    // becomes "summer trip 2024".
    val slug = path.trim('/').substringAfterLast('/').substringBefore('?')
    val human = slug.replace(Regex("[-_]+"), " ").trim()
    // The slug is used only if it is 3 to 42 characters long and contains a letter, so purely
    // numeric ids fall back to the platform label.
    if (human.length in 3..42 && human.any { it.isLetter() }) {
        return human.replaceFirstChar { it.uppercase() }
    }
    return "${platform.label} media"
}

fun youtubeVideoId(raw: String): String? {
    val url = raw.trim()
    // Empty input and input longer than 2048 characters are rejected before parsing.
    if (url.isEmpty() || url.length > 2048) return null
    val u = if (url.startsWith("http")) url else "https://$url"
    val uri = runCatching { URI(u) }.getOrNull() ?: return null
    val host = uri.host?.lowercase() ?: return null
    val path = uri.path.orEmpty()
    if (host.endsWith("youtu.be")) {
        val id = path.trim('/').substringBefore('/')
        // An id must be exactly 11 characters from letters, digits, "_" and "-"; anything else
        // returns null.
        return id.takeIf { Regex("[A-Za-z0-9_-]{11}").matches(it) }
    }
    if (!(host.endsWith("youtube.com") || host.endsWith("youtube-nocookie.com"))) return null
    val q = uri.query.orEmpty()
    // The first "v=" query parameter wins. If its value is not a valid id, the path forms below
    // are tried next.
    q.split('&').firstOrNull { it.startsWith("v=") }?.substringAfter("v=")?.let {
        if (Regex("[A-Za-z0-9_-]{11}").matches(it)) return it
    }
    // Covers "/shorts/", "/embed/", "/live/" and "/v/" paths and returns the captured 11-character
    // id.
    return Regex("/(?:shorts|embed|live|v)/([A-Za-z0-9_-]{11})")
        .find(path)?.groupValues?.getOrNull(1)
}

/**
 * Returns null whenever no id is found.
 */
fun youtubeThumbnail(raw: String): String? =
    youtubeVideoId(raw)?.let { "https://i.ytimg.com/vi/$it/hqdefault.jpg" }

/* ---- Referers ---- */

fun toolReferer(toolId: String): String {
    // Any unknown tool id maps to the YouTube downloader page.
    val page = when (toolId) {
        "tiktok-downloader" -> "tiktok-downloader.html"
        "facebook-downloader" -> "facebook-downloader.html"
        "instagram-downloader" -> "instagram-downloader.html"
        "instagram-photo-downloader" -> "instagram-photo-downloader.html"
        "pinterest-downloader" -> "pinterest-downloader.html"
        "youtube-to-mp3" -> "youtube-to-mp3.html"
        else -> "youtube-downloader.html"
    }
    return "https://media-site.example/pages/$page"
}

/* ---- Job parsing ---- */

/**
 * Parses a job response: either a `{success, data}` envelope or a bare job object.
 */
fun parseJob(body: String): ParseResult {
    val text = body.trim()
    // A body that begins with "<" is treated as an HTML check page, not as JSON.
    if (text.startsWith("<")) {
        return ParseResult.Err("The download service returned a browser check. Try again in a moment.")
    }
    val json = try {
        JSONObject(text)
    } catch (e: Exception) {
        return ParseResult.Err("The downloader returned an unexpected response.")
    }

    // Without an explicit "success" flag, a body counts as a success only if it has a top-level
    // "id", which covers bare job objects.
    val success = json.optBoolean("success", json.has("id"))
    if (!success) {
        // The error message comes from error.message, then message, then a generic text. Blank
        // strings count as missing.
        val msg = json.optJSONObject("error")?.optString("message")?.takeIf { it.isNotBlank() }
            ?: json.optString("message").takeIf { it.isNotBlank() }
            ?: "Download failed"
        return ParseResult.Err(msg)
    }
    // Envelope bodies are unwrapped through "data"; bare objects are read directly.
    val d = json.optJSONObject("data") ?: json
    val id = d.optString("id")
    if (id.isBlank()) return ParseResult.Err("Download did not return a job id")
    // A missing status is treated as COMPLETED. Only FAILED, in any letter case, is turned into an
    // error.
    val status = d.optString("status", "COMPLETED")
    if (status.equals("FAILED", ignoreCase = true)) {
        val msg = d.optString("error").ifBlank { "Download failed" }
        return ParseResult.Err(msg)
    }
    // Optional string fields that are blank become null, and a missing sizeBytes becomes 0.
    return ParseResult.Ok(
        MediaJob(
            id = id,
            status = status,
            uploadToken = d.optString("uploadToken").takeIf { it.isNotBlank() },
            outputName = d.optString("outputName").takeIf { it.isNotBlank() },
            targetFormat = d.optString("targetFormat").takeIf { it.isNotBlank() },
            platform = d.optString("platform").takeIf { it.isNotBlank() },
            sizeBytes = d.optLong("sizeBytes", 0L),
        ),
    )
}

/* ---- Tools ---- */

fun parseTools(body: String): List<RemoteTool> {
    val text = body.trimStart()
    // An HTML body yields an empty list, the same result as a body with no data or tools.
    if (text.startsWith("<")) return emptyList()
    val data = JSONObject(body).optJSONObject("data") ?: return emptyList()
    val arr = data.optJSONArray("tools") ?: return emptyList()
    val out = ArrayList<RemoteTool>(arr.length())
    for (i in 0 until arr.length()) {
        // Entries that are not objects or have no id are skipped, so the result can be shorter
        // than the array.
        val t = arr.optJSONObject(i) ?: continue
        val id = t.optString("id")
        if (id.isBlank()) continue
        // A missing label defaults to the id, and a missing outputExt defaults to "mp4".
        out += RemoteTool(
            id = id,
            label = t.optString("label", id),
            platform = t.optString("platform"),
            outputExt = t.optString("outputExt", "mp4"),
            hint = t.optString("hint"),
        )
    }
    return out
}

/** Built-in tool list used when the remote catalog is unavailable. */
fun fallbackTools(): List<RemoteTool> = listOf(
    RemoteTool("youtube-downloader", "YouTube Video Downloader", "youtube", "mp4", "Paste a public YouTube video URL"),
    RemoteTool("tiktok-downloader", "TikTok Video Downloader", "tiktok", "mp4", "Paste a public TikTok video URL"),
    RemoteTool("facebook-downloader", "Facebook Video Downloader", "facebook", "mp4", "Paste a Facebook video, reel, or watch URL"),
    RemoteTool("instagram-downloader", "Instagram Video Downloader", "instagram", "mp4", "Paste a public Instagram reel or video URL"),
    RemoteTool("instagram-photo-downloader", "Instagram HD Image Downloader", "instagram", "jpg", "Paste a public Instagram photo URL"),
    RemoteTool("pinterest-downloader", "Pinterest Video Downloader", "pinterest", "mp4", "Paste a public Pinterest pin URL"),
    RemoteTool("youtube-to-mp3", "YouTube to MP3", "youtube", "mp3", "Paste a public YouTube URL to extract MP3 audio"),
)

/* ---- Formatting helpers ---- */

fun formatBytes(bytes: Long): String {
    // Zero and negative sizes format as an empty string.
    if (bytes <= 0) return ""
    val units = arrayOf("B", "KB", "MB", "GB")
    val value = bytes.toDouble()
    // Unit index from the base-1024 logarithm, clamped to the known units
    val unit = (Math.log(value) / Math.log(1024.0)).toInt().coerceIn(0, 3)
    // For example, 1,572,864 bytes gives a logarithm of about 2.06, so the unit is 2 and the
    // scaled value is 1.5, producing "1.5 MB".
    val scaled = value / Math.pow(1024.0, unit.toDouble())
    // Plain bytes print as an exact integer. Larger units get one decimal place, formatted with
    // the default locale.
    return if (unit == 0) "$bytes B" else "%.1f %s".format(scaled, units[unit])
}

/**
 * Matching ignores letter case, and unknown extensions map to a generic binary type.
 */
fun mimeForExt(ext: String): String = when (ext.lowercase()) {
    "mp4" -> "video/mp4"
    "webm" -> "video/webm"
    "mov" -> "video/quicktime"
    "mp3" -> "audio/mpeg"
    "m4a" -> "audio/mp4"
    "aac" -> "audio/aac"
    "wav" -> "audio/wav"
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "webp" -> "image/webp"
    "gif" -> "image/gif"
    else -> "application/octet-stream"
}

/**
 * Sort rank by extension: video first, then audio, then images.
 */
private fun extOrder(ext: String): Int = when (ext) {
    "mp4", "webm", "mov" -> 0
    "mp3", "m4a", "aac", "wav" -> 1
    "jpg", "jpeg", "png", "webp", "gif" -> 2
    else -> 3
}

/** The sheet's choices for [platform]: the catalog's tools of that platform, video first, then audio, then images. */
fun choicesFor(tools: List<RemoteTool>, platform: Platform): List<FormatChoice> =
    tools.filter { it.platform.equals(platform.name, ignoreCase = true) }
        .sortedBy { extOrder(it.outputExt) }
        .map { FormatChoice(it.id, it.outputExt, it.outputExt.uppercase(), it.label, it.hint) }
