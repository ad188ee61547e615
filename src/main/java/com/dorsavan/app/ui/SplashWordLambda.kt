/*
 * Calls Word again with the text, the two floats and the color, using the first argument as the
 * Composer and ignoring the second; changed gets its lowest bit set before updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

class SplashWordLambda(
    private val text: String,
    private val first: Float,
    private val second: Float,
    private val color: Color,
    private val changed: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        Word(text, first, second, color, p1 as Composer, updateChangedFlags(changed or 1))
        return Unit
    }
}
