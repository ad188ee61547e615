package com.dorsavan.app.data

/** The sites a link can come from; the catalog names each tool's platform by the lower-case name. */
enum class Platform(val label: String) {
    YouTube("YouTube"),
    TikTok("TikTok"),
    Instagram("Instagram"),
    Facebook("Facebook"),
    Pinterest("Pinterest"),
    X("X"),
}

/** FETCHING while the service prepares the file, DOWNLOADING while DownloadManager fetches it. */
enum class DlStatus { FETCHING, DOWNLOADING, DONE, FAILED }

/** Labelled by ordinal in ThemeOptions: keep this order. */
enum class ThemeMode { System, Light, Dark }

/** One entry of the download service's tool catalog. */
data class RemoteTool(
    val id: String,
    val label: String,
    val platform: String,
    val outputExt: String,
    val hint: String,
)

/** A job of the download service. */
data class MediaJob(
    val id: String,
    val status: String,
    val uploadToken: String?,
    val outputName: String?,
    val targetFormat: String?,
    val platform: String?,
    val sizeBytes: Long,
)

sealed class ParseResult {
    data class Ok(val job: MediaJob) : ParseResult()
    data class Err(val message: String) : ParseResult()
}

/** The user's settings, kept by AppRepository. */
data class AppSettings(val theme: ThemeMode, val wifiOnly: Boolean, val language: String)
