/*
 * Calls one of two composables again, chosen by classId. A classId of 0 calls Okio.AboutScreen
 * with content cast to a nullable Function0, and any other value calls Okio.ProgressRow with
 * content cast to a nullable DownloadEntry.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorsavan.app.data.DownloadEntry

import okio.Okio

class SettingsDeferredContent(
    private val changed: Int,
    private val classId: Int,
    private val content: Any?
) : Function2<ComposerImpl, Int, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl, unused: Int) {
        // Null content passes either cast, because both target types are nullable.
        when (classId) {
            0 -> Okio.AboutScreen(
                content as Function0<*>?,
                composer,
                AnchoredGroupPath.updateChangedFlags(changed or 0x1)
            )
            else -> Okio.ProgressRow(
                content as DownloadEntry?,
                composer,
                AnchoredGroupPath.updateChangedFlags(changed or 0x1)
            )
        }
    }
}
