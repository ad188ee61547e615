/*
 * Holds three fixed pieces of composable content for the home screen: a headline that stacks
 * "Download" over "Videos" with the second word in BrandRed, a one-line tagline, and a message for
 * when nothing has been saved yet. Each piece is stored once as a field value, so every use refers
 * to the same lambda instance.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared content lambdas of the home screen.
object HomeTexts {

    @JvmField
    val headline: @Composable () -> Unit = {
        Column(horizontalAlignment = Alignment.Start) {
            // Both headline texts share size, weight, negative letterSpacing and a 44sp
            // lineHeight, only 2sp above the 42sp font, so the two words sit tightly stacked;
            // change these values together to keep the lines matched.
            Text(
                "Download",
                fontSize = 42.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = Poppins,
                letterSpacing = (-1.2).sp,
                lineHeight = 44.sp
            )
            Text(
                "Videos",
                color = BrandRed,
                fontSize = 42.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = Poppins,
                letterSpacing = (-1.2).sp,
                lineHeight = 44.sp
            )
        }
    }

    @JvmField
    val tagline: @Composable () -> Unit = {
        Text(
            "Videos, music & images. Free. Fast.",
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontFamily = Inter
        )
    }

    /**
     * Colors come from MaterialTheme, so this text follows whichever color scheme is active.
     */
    @JvmField
    val nothingSaved: @Composable () -> Unit = {
        Text(
            "Nothing saved yet. Paste a link to start.",
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            fontFamily = Inter
        )
    }
}
