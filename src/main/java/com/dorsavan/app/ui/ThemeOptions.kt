/*
 * Lays out a column with one clickable text line per ThemeMode entry, labelled System, Light or
 * Dark by ordinal. The current mode is drawn bold in BrandRed, and the others are drawn in normal
 * weight with the scheme's onSurface colour. Tapping a line runs a remembered ThemeOptionClick,
 * which passes that mode to onTheme and sets askTheme to false. The column node is emitted
 * directly through the composer, so each start call and node setup must stay matched by its end
 * call.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.dorsavan.app.data.ThemeMode

class ThemeOptions(
    private val askTheme: MutableState<Boolean>,
    private val mode: ThemeMode,
    private val onTheme: Function1<ThemeMode, Unit>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val composer = currentComposer
        run {
            // Children are aligned to the start edge of the column.
            // Emit the column layout node
            Column(horizontalAlignment = Alignment.Start) {
            // This replace group wraps the whole loop and is closed by the first end(false) after
            // the loop.
            composer.startReplaceGroup(-1940816555)
            // Lines appear in the order of ThemeMode.entries.
            for (option in ThemeMode.entries) {
                // The label depends on the ordinal, not the name: 0 gives System, 1 gives Light
                // and 2 gives Dark. An entry with any higher ordinal throws
                // NoWhenBranchMatchedException after the earlier lines have been emitted.
                val label = when (option.ordinal) {
                    0 -> "System"
                    1 -> "Light"
                    2 -> "Dark"
                    else -> throw NoWhenBranchMatchedException()
                }
                val family = Inter
                // Only the entry equal to mode gets bold weight and BrandRed. With mode Dark, for
                // example, System and Light are drawn in Normal weight with onSurface.
                val fontWeight = if (option == mode) FontWeight.Bold else FontWeight.Normal
                // The conditional read of LocalColorScheme has its own replace group, closed right
                // after the colour is chosen.
                composer.startReplaceGroup(-1940808295)
                val color = if (option == mode) BrandRed
                else MaterialTheme.colorScheme.onSurface
                composer.endReplaceGroup()
                val modifier = Modifier.fillMaxWidth()
                // The click lambda is remembered per entry. It is rebuilt only when onTheme or
                // option changes, or when the slot is empty. askTheme is not compared, so a new
                // askTheme state object alone keeps the stored lambda.
                composer.startReplaceGroup(-1844745185)
                val invalid = composer.changed(onTheme) or composer.changed(option)
                var remembered = composer.rememberedValue()
                if (invalid || remembered == Composer.Empty) {
                    remembered = ThemeOptionClick(askTheme, option, onTheme)
                    composer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                composer.endReplaceGroup()
                // clickable wraps the full-width modifier, and the 12 dp vertical padding comes
                // after it, so the padded area is inside the clickable region.
                Text(
                    label,
                    modifier.clickable(onClick = onClick).padding(
                        vertical = 12.dp
                    ),
                    color,
                    TextUnit.Unspecified,
                    null,
                    fontWeight,
                    family,
                )
            }
            // end(false) closes the loop's replace group, then end(true) closes the column node
            // opened by startReusableNode.
            composer.endReplaceGroup()
            }
        }
    }
}
