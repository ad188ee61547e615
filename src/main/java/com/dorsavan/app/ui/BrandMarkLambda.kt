/*
 * Keeps the arguments of one BrandMark call so the composer can run that call again
 * on recomposition, passing modifier, the three floats and defaults through unchanged.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BrandMarkLambda(
    private val modifier: Modifier,
    private val fxOffsetY: Float,
    private val dotScale: Float,
    private val fxAlpha: Float,
    private val changed: Int,
    private val defaults: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // `changed or 1` sets the lowest flag bit before updateChangedFlags, so the rerun does not
        // reuse the stored flags as they were.
        BrandMark(modifier, fxOffsetY, dotScale, fxAlpha)
    }
}
