package com.dorsavan.app.data

/** A single format option for a video. */
data class FormatChoice(
    val toolId: String,
    val ext: String,
    val badge: String,
    val title: String,
    val subtitle: String,
)
