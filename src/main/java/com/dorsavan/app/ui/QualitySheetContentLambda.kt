/*
 * One restart class serves three composables, chosen by classId: 0 reruns QualitySheetContent, 1
 * reruns BottomBar, and anything else reruns TabLabel. subject, secondArg and thirdArg are stored
 * untyped and cast back to the types the chosen call needs.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorsavan.app.MainTab
import com.dorsavan.app.SheetUi
import com.dorsavan.app.BottomBar

// Shared recomposition lambda; classId selects which composable is restarted.
@Suppress("UNCHECKED_CAST")
internal class QualitySheetContentLambda(
    private val subject: Any,
    private val flag: Boolean,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val changed: Int,
    private val classId: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // A value that does not match the branch selected by classId makes its cast throw
        // ClassCastException. Every branch sets the lowest bit of the flags.
        when (classId) {
            0 -> QualitySheetContent(
                subject as SheetUi,
                flag,
                secondArg as (Int) -> Unit,
                thirdArg as () -> Unit,
            )
            // The argument roles shift between branches: here thirdArg is the Modifier, while for
            // TabLabel secondArg is the Modifier and thirdArg is the click callback.
            1 -> BottomBar(
                subject as MainTab,
                flag,
                secondArg as (MainTab) -> Unit,
                thirdArg as Modifier,
            )
            else -> TabLabel(
                subject as String,
                flag,
                secondArg as Modifier,
                thirdArg as () -> Unit,
            )
        }
    }
}
