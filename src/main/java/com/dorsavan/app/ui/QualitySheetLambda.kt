/*
 * Keeps the arguments of one ImageLoaders.QualitySheet call so the composer can rerun it on
 * recomposition with the same sheet state, starting flag and three callbacks.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import coil.ImageLoaders
import com.dorsavan.app.SheetUi

internal class QualitySheetLambda(
    private val ui: SheetUi,
    private val starting: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val onDownload: () -> Unit,
    private val changed: Int
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // Sets the lowest bit of the captured flags through updateChangedFlags before the rerun;
        // all other values are passed as captured.
        ImageLoaders.QualitySheet(ui, starting, onSelect, onDismiss, onDownload, composer, updateChangedFlags(changed or 1))
    }
}
