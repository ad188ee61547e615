package com.dorsavan.app.data

/** A download as the UI sees it. */
data class DownloadEntry(
    val localId: String,
    val title: String,
    val sourceUrl: String,
    val platform: String,
    val formatLabel: String,
    val ext: String,
    val fileName: String,
    val status: DlStatus,
    val progress: Int,
    val bytesDownloaded: Long,
    val bytesTotal: Long,
    /** Download manager id. */
    val dmId: Long,
    val error: String?,
    val createdAt: Long,
    val thumbnailUrl: String?,
    /** Uri string of the saved file, if any. */
    val savedUri: String?,
)
