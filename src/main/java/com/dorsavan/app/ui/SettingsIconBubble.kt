/*
 * Calls Okio.IconBubble again with the stored icon resource and the stored change flags with bit 0
 * set. The lambda's own Int argument is ignored.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import okio.Okio

class SettingsIconBubble(private val iconRes: Int, private val changed: Int) :
    Function2<ComposerImpl, Int, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl, unused: Int) {
        Okio.IconBubble(iconRes, composer, AnchoredGroupPath.updateChangedFlags(changed or 0x1))
    }
}
