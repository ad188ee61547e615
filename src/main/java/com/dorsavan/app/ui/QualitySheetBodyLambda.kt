/*
 * Column content for the quality sheet that renders QualitySheetContent with the captured sheet
 * state, starting flag and callbacks, or skips when nothing requires it.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.ComposerImpl
import coil.ImageLoaders
import com.dorsavan.app.SheetUi

internal class QualitySheetBodyLambda(
    private val sheet: SheetUi,
    private val starting: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onDownload: () -> Unit
) : (ColumnScope, ComposerImpl, Int) -> Unit {
    override operator fun invoke(columnScope: ColumnScope, composer: ComposerImpl, changed: Int) {
        // A masked value of 16 means bit 0x10 is set and bit 0x01 is clear. With changed = 0x10
        // and a skipping composer, the group is skipped; with changed = 0x11 the mask gives 17 and
        // the content is emitted again, with fixed flags 8.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ImageLoaders.QualitySheetContent(sheet, starting, onSelect, onDownload, composer, 8)
        }
    }
}
