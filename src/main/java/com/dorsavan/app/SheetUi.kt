package com.dorsavan.app

import com.dorsavan.app.data.FormatChoice

/** Sheet state for choosing a format. */
data class SheetUi(
    val title: String,
    val subtitle: String,
    val thumbnail: String?,
    val choices: List<FormatChoice>,
    val selected: Int,
)
