/*
 * Calls Word again with the text, delay, progress and color, using the first argument as the
 * Composer and ignoring the second; changed gets its lowest bit set before updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SplashWordLambda(
    private val text: String,
    private val delay: Float,
    private val progress: Float,
    private val color: Color,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Word(text, delay, progress, color)
    }
}
