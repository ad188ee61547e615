/*
 * Keeps the arguments of one QualitySheet call so the composer can rerun it on
 * recomposition with the same sheet state, starting flag and three callbacks.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable
import com.dorsavan.app.SheetUi

internal class QualitySheetLambda(
    private val ui: SheetUi,
    private val starting: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val onDownload: () -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Sets the lowest bit of the captured flags through updateChangedFlags before the rerun;
        // all other values are passed as captured.
        QualitySheet(ui, starting, onSelect, onDismiss, onDownload)
    }
}
