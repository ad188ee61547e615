package com.dorsavan.app

import com.dorsavan.app.data.FormatChoice

/** Sheet state for choosing a format. */
data class SheetUi(
    val title: String,
    val meta: String,
    val thumbnailUrl: String?,
    val choices: List<FormatChoice>,
    val selected: Int,
)
