/*
 * Calls Word again with the text, the two floats and the color, using the first argument as the
 * Composer and ignoring the second; changed gets its lowest bit set before updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SplashWordLambda(
    private val text: String,
    private val first: Float,
    private val second: Float,
    private val color: Color,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Word(text, first, second, color)
        return Unit
    }
}
