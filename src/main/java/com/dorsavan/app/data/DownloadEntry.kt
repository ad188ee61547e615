package com.dorsavan.app.data

/** A download as the UI sees it. */
data class DownloadEntry(
    val localId: String,
    val title: String,
    val url: String,
    val platformLabel: String,
    val badge: String,
    val ext: String,
    val fileName: String,
    val status: DlStatus,
    val pct: Int,
    val bytesDownloaded: Long,
    val bytesTotal: Long,
    /** Download manager id. */
    val dmId: Long,
    val error: String?,
    val answeredAt: Long,
    val thumbnailUrl: String?,
    /** Uri string of the saved file, if any. */
    val savedUri: String?,
)
