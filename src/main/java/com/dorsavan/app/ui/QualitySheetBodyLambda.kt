/*
 * Column content for the quality sheet that renders QualitySheetContent with the captured sheet
 * state, starting flag and callbacks, or skips when nothing requires it.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dorsavan.app.SheetUi

internal class QualitySheetBodyLambda(
    private val sheet: SheetUi,
    private val starting: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onDownload: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(columnScope: ColumnScope) {
        QualitySheetContent(sheet, starting, onSelect, onDownload)
    }
}
