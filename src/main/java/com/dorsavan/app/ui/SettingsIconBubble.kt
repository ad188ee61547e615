/*
 * Calls IconBubble again with the stored icon resource and the stored change flags with bit 0
 * set. The lambda's own Int argument is ignored.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

class SettingsIconBubble(private val iconRes: Int, private val changed: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconBubble(iconRes)
    }
}
