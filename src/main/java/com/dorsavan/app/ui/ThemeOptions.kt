/*
 * Lays out a column with one clickable text line per ThemeMode entry, labelled System, Light or
 * Dark by ordinal. The current mode is drawn bold in BrandRed, and the others are drawn in normal
 * weight with the scheme's onSurface colour. Tapping a line runs a remembered ThemeOptionClick,
 * which passes that mode to onTheme and sets askTheme to false. The column node is emitted
 * directly through the composer, so each start call and node setup must stay matched by its end
 * call.
 */
package com.dorsavan.app.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight

import coil.network.HttpException

import com.dorsavan.app.data.ThemeMode

class ThemeOptions(
    private val askTheme: MutableState<Boolean>,
    private val mode: ThemeMode,
    private val onTheme: Function1<ThemeMode, Unit>
) : Function2<ComposerImpl, Int, kotlin.Unit> {
    /**
     * With changed 2 and a skipping composer, the whole column is skipped. A changed value of 0 or
     * 3 draws it again.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Nothing changed: reuse the previous output
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = `Modifier$Companion`.`$$INSTANCE`
            val arrangement = Arrangement.Start
            // Children are aligned to the start edge of the column.
            val policy = ColumnKt.columnMeasurePolicy(`Alignment$Companion`.Start, composer, 0)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val columnModifier = Actual_jvmKt.materializeModifier(composer, companion)
            val constructor = `ComposeUiNode$Companion`.Constructor
            // Emit the column layout node
            composer.startReusableNode()
            // On first composition a new layout node is created; on later compositions the node
            // already in place is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The measure policy, composition locals, key hash and modifier are written into the
            // node in this order.
            AnchoredGroupPath.set_impl(composer, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            // The key hash is written only while inserting, or when the remembered hash differs
            // from the current one.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, columnModifier, `ComposeUiNode$Companion`.SetModifier)
            // This replace group wraps the whole loop and is closed by the first end(false) after
            // the loop.
            composer.startReplaceGroup(-1940816555)
            // Lines appear in the order of ThemeMode.entries.
            for (option in ThemeMode.entries) {
                // The label depends on the ordinal, not the name: 0 gives System, 1 gives Light
                // and 2 gives Dark. An entry with any higher ordinal throws HttpException after
                // the earlier lines have been emitted.
                val label = when (option.ordinal) {
                    0 -> "System"
                    1 -> "Light"
                    2 -> "Dark"
                    else -> throw HttpException()
                }
                val family = Inter
                // Only the entry equal to mode gets bold weight and BrandRed. With mode Dark, for
                // example, System and Light are drawn in Normal weight with onSurface.
                val fontWeight = if (option == mode) FontWeight.Bold else FontWeight.Normal
                // The conditional read of LocalColorScheme has its own replace group, closed right
                // after the colour is chosen.
                composer.startReplaceGroup(-1940808295)
                val color = if (option == mode) BrandRed
                else (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                composer.end(false)
                val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                // The click lambda is remembered per entry. It is rebuilt only when onTheme or
                // option changes, or when the slot is empty. askTheme is not compared, so a new
                // askTheme state object alone keeps the stored lambda.
                composer.startReplaceGroup(-1844745185)
                val invalid = composer.changed(onTheme) or composer.changed(option)
                var remembered = composer.rememberedValue()
                if (invalid || remembered == `Composer$Companion`.Empty) {
                    remembered = ThemeOptionClick(askTheme, option, onTheme)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<*>
                composer.end(false)
                // clickable wraps the full-width modifier, and the 12 dp vertical padding comes
                // after it, so the padded area is inside the clickable region.
                TextKt.Text__4IGK_g(
                    label,
                    OffsetKt.`padding_VpY3zN4$default`(
                        BorderKt.`clickable_XHw0xAI$default`(modifier, false, null, onClick, 7),
                        0.0f,
                        12.0f,
                        1
                    ),
                    color,
                    0L,
                    null,
                    fontWeight,
                    family,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    130968
                )
            }
            // end(false) closes the loop's replace group, then end(true) closes the column node
            // opened by startReusableNode.
            composer.end(false)
            composer.end(true)
        }
    }
}
