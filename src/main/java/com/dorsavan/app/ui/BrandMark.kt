/*
 * The brand mark, drawn by BrandDrawLambda from three plain placeholder paths on its 120-unit
 * grid: the stem, the dot centred at 41,59, and the effect mark above the stem.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.AndroidPath

@Composable
fun BrandMark(modifier: Modifier = Modifier, fxOffsetY: Float = 0f, dotScale: Float = 1f, fxAlpha: Float = 1f) {
    val paths = remember {
        listOf(
            AndroidPath().apply { addRoundRect(RoundRect(Rect(80f, 50f, 98f, 92f), CornerRadius(9f))) },
            AndroidPath().apply { addOval(Rect(31f, 49f, 51f, 69f)) },
            AndroidPath().apply { addOval(Rect(79f, 22f, 99f, 42f)) },
        )
    }
    Canvas(modifier) { BrandDrawLambda(paths[0], fxOffsetY, dotScale, paths[1], paths[2], fxAlpha)(this) }
}
