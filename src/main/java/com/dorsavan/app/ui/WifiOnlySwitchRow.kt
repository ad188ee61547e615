/*
 * Draws the body of a settings row: a Wi-Fi icon bubble, a "Wi-Fi Only" label and a switch. The
 * row keeps no state of its own. The switch takes its position from wifiOnly and reports changes
 * through onWifi. All switch colours are rebuilt on each composition from BrandRed, fixed colours
 * and the current colour scheme.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorsavan.app.R

class WifiOnlySwitchRow(
    private val onWifi: Function1<Boolean, Unit>,
    private val wifiOnly: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        with(scope) {
            // The icon, label and switch are emitted in this order, which fixes their order along
            // the row.
            IconBubble(R.drawable.ic_wifi)
            val family = Poppins
            val weight = FontWeight.SemiBold
            val fontSize = 16.sp
            // The label takes weight from the row scope, so it fills the width the icon and switch
            // leave free. It also has 14 dp of padding on its start side, next to the icon.
            Text(
                "Wi-Fi Only",
                Modifier.weight(1f).padding(start = 14.0f.dp),
                Color.Unspecified,
                fontSize,
                null,
                weight,
                family,
            )
            val brandRed = BrandRed
            val white = Color.White
            // The unchecked track is a fixed ARGB constant rather than a scheme colour, so it does
            // not change with the theme.
            val uncheckedTrack = Color(0xFFE4E4E7)
            val transparent = Color.Transparent
            val checkedIcon = MaterialTheme.colorScheme.onPrimaryContainer
            val uncheckedIcon = MaterialTheme.colorScheme.surfaceContainerHighest
            // Each disabled colour is a scheme colour at reduced alpha composited over the current
            // surface. For example, at alpha 0.38 over an opaque surface, the result is 38% scheme
            // colour and 62% surface.
            val disabledCheckedThumbBase = MaterialTheme.colorScheme.surface.copy(alpha = 1.0f)
            val scheme: ColorScheme = MaterialTheme.colorScheme
            val disabledCheckedThumb = disabledCheckedThumbBase.compositeOver(
                scheme.surface
            )
            val disabledCheckedTrack = scheme.onSurface.copy(alpha = 0.12f).compositeOver(
                scheme.surface
            )
            val disabledCheckedIcon = scheme.onSurface.copy(alpha = 0.38f).compositeOver(
                scheme.surface
            )
            val disabledUncheckedThumb = scheme.onSurface.copy(alpha = 0.38f).compositeOver(
                scheme.surface
            )
            val disabledUncheckedTrack = scheme.surfaceContainerHighest.copy(alpha = 0.12f).compositeOver(
                scheme.surface
            )
            val disabledUncheckedBorder = scheme.onSurface.copy(alpha = 0.12f).compositeOver(
                scheme.surface
            )
            val disabledUncheckedIcon = scheme.surfaceContainerHighest.copy(alpha = 0.38f).compositeOver(
                scheme.surface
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
            Switch(wifiOnly, onWifi, colors = colors)
        }
    }
}
