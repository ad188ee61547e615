/*
 * Calls one of two composables again, chosen by classId. A classId of 0 calls AboutScreen
 * with content cast to a nullable Function0, and any other value calls ProgressRow with
 * content cast to a nullable DownloadEntry.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

import com.dorsavan.app.data.DownloadEntry

class AboutOrProgressRowRecompose(
    private val changed: Int,
    private val classId: Int,
    private val content: Any?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Null content passes either cast, because both target types are nullable.
        when (classId) {
            0 -> AboutScreen(
                content as Function0<*>?,
            )
            else -> ProgressRow(
                content as DownloadEntry?,
            )
        }
    }
}
