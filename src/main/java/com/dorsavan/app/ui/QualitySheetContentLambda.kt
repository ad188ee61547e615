/*
 * One restart class serves three composables, chosen by classId: 0 reruns QualitySheetContent, 1
 * reruns BottomBar, and anything else reruns TabLabel. subject, secondArg and thirdArg are stored
 * untyped and cast back to the types the chosen call needs.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import coil.ImageLoaders
import com.dorsavan.app.MainTab
import com.dorsavan.app.SheetUi
import kotlin.ResultKt
import okio.Okio

// Shared recomposition lambda; classId selects which composable is restarted.
@Suppress("UNCHECKED_CAST")
internal class QualitySheetContentLambda(
    private val subject: Any,
    private val flag: Boolean,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val changed: Int,
    private val classId: Int
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // A value that does not match the branch selected by classId makes its cast throw
        // ClassCastException. Every branch sets the lowest bit of the flags.
        when (classId) {
            0 -> ImageLoaders.QualitySheetContent(
                subject as SheetUi,
                flag,
                secondArg as (Int) -> Unit,
                thirdArg as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            // The argument roles shift between branches: here thirdArg is the Modifier, while for
            // TabLabel secondArg is the Modifier and thirdArg is the click callback.
            1 -> ResultKt.BottomBar(
                subject as MainTab,
                flag,
                secondArg as (MainTab) -> Unit,
                thirdArg as Modifier,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> Okio.TabLabel(
                subject as String,
                flag,
                secondArg as Modifier,
                thirdArg as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
