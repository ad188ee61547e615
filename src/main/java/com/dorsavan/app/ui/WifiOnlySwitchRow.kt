/*
 * Draws the body of a settings row: a Wi-Fi icon bubble, a "Wi-Fi Only" label and a switch. The
 * row keeps no state of its own. The switch takes its position from wifiOnly and reports changes
 * through onWifi. All switch colours are rebuilt on each composition from BrandRed, fixed colours
 * and the current colour scheme.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.tokens.SwitchTokens
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.dorsavan.app.R

import okio.Okio

import kotlin.math.MathKt

class WifiOnlySwitchRow(
    private val onWifi: Function1<Boolean, Unit>,
    private val wifiOnly: Boolean
) : Function3<RowScopeInstance, ComposerImpl, Int, kotlin.Unit> {
    /**
     * Skipping needs bits 1 and 4 set and bit 0 clear in flags. For example, changed 0 with an
     * unchanged scope gives flags 2, and 2 and 0x13 is 2, not 18, so the row is drawn again.
     */
    override fun invoke(scope: RowScopeInstance, composer: ComposerImpl, changed: Int) {
        // Mark whether the row scope changed unless the caller already did
        val flags = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // Nothing changed: reuse the previous output
        if ((flags and 0x13) == 18 && composer.skipping) {
            // skipToGroupEnd keeps the icon, label and switch emitted last time and runs none of
            // the code below.
            composer.skipToGroupEnd()
        } else {
            // The icon, label and switch are emitted in this order, which fixes their order along
            // the row.
            Okio.IconBubble(R.drawable.ic_wifi, composer, 0)
            val family = Poppins
            val weight = FontWeight.SemiBold
            val fontSize = MathKt.getSp(16)
            // The label takes weight from the row scope, so it fills the width the icon and switch
            // leave free. It also has 14 dp of padding on its start side, next to the icon.
            TextKt.Text__4IGK_g(
                "Wi-Fi Only",
                OffsetKt.`padding_qDBjuR0$default`(RowScopeInstance.`weight$default`(scope), 14.0f, 0.0f, 0.0f, 14),
                0L,
                fontSize,
                null,
                weight,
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
                199686,
                0,
                130964
            )
            val brandRed = BrandRed
            val white = Color.White
            // The unchecked track is a fixed ARGB constant rather than a scheme colour, so it does
            // not change with the theme.
            val uncheckedTrack = Brush.Color(0xFFE4E4E7)
            val transparent = Color.Transparent
            val pressedHandleWidth = SwitchTokens.PressedHandleWidth
            val checkedIcon = ColorSchemeKt.getValue(11, composer)
            val uncheckedIcon = ColorSchemeKt.getValue(39, composer)
            // Each disabled colour is a scheme colour at reduced alpha composited over the current
            // surface. For example, at alpha 0.38 over an opaque surface, the result is 38% scheme
            // colour and 62% surface.
            val disabledCheckedThumbBase = Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(35, composer), 1.0f)
            val local = ColorSchemeKt.LocalColorScheme
            val disabledCheckedThumb = Brush.compositeOver__OWjLjI(
                disabledCheckedThumbBase,
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledCheckedTrack = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(18, composer), 0.12f),
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledCheckedIcon = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(18, composer), 0.38f),
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledUncheckedThumb = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(18, composer), 0.38f),
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledUncheckedTrack = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(39, composer), 0.12f),
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledUncheckedBorder = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(18, composer), 0.12f),
                (composer.consume(local) as ColorScheme).surface
            )
            val disabledUncheckedIcon = Brush.compositeOver__OWjLjI(
                Color.`copy_wmQWz5c$default`(ColorSchemeKt.getValue(39, composer), 0.38f),
                (composer.consume(local) as ColorScheme).surface
            )
            // SwitchColors takes its sixteen colours by position, so swapping two entries silently
            // moves a colour to another state. Here both thumbs are white, and the checked and
            // unchecked borders are transparent.
            val colors = SwitchColors(
                white, brandRed, transparent, checkedIcon, white, uncheckedTrack, transparent, uncheckedIcon,
                disabledCheckedThumb, disabledCheckedTrack, transparent, disabledCheckedIcon, disabledUncheckedThumb,
                disabledUncheckedTrack, disabledUncheckedBorder, disabledUncheckedIcon
            )
            // The position comes only from wifiOnly, so the switch shows a change only after the
            // caller recomposes with the new value.
            androidx.compose.material3.SwitchKt.Switch(wifiOnly, onWifi, null, null, false, colors, null, composer, 0)
        }
    }
}
