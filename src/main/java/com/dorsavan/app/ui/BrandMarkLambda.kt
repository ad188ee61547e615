/*
 * Keeps the arguments of one ImageLoaders.BrandMark call so the composer can run that call again
 * on recomposition, passing modifier, the three floats and defaults through unchanged.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import coil.ImageLoaders

internal class BrandMarkLambda(
    private val modifier: Modifier,
    private val selected: Float,
    private val slot: Float,
    private val parameter: Float,
    private val changed: Int,
    private val defaults: Int
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // `changed or 1` sets the lowest flag bit before updateChangedFlags, so the rerun does not
        // reuse the stored flags as they were.
        ImageLoaders.BrandMark(modifier, selected, slot, parameter, composer, updateChangedFlags(changed or 1), defaults)
    }
}
