/*
 * Draws the snack bar body as a rounded dark row. The row holds a check mark, the message text
 * and, when the snack has an openId, a tappable OPEN label that calls onOpen. It runs as the
 * content of an animated visibility block, so it is composed with that scope as its receiver. A
 * null snack still draws the row, with empty text and no OPEN label.
 */
package com.dorsavan.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorsavan.app.ui.Charcoal2
import com.dorsavan.app.ui.Inter
import com.dorsavan.app.ui.Poppins

internal class SnackBarContent(
    private val snack: Snack?,
    private val onOpen: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        with(scope) {
            // Clip comes before background so the fill follows the 16 dp rounded corners. Padding
            // comes after background so the inner spacing stays inside the colored area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Charcoal2)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("✓", color = Color(0xFFFF6B73), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.size(12.dp))
                // Weight 1 gives the message all the width left after the check mark and the OPEN
                // label. This pushes OPEN to the right edge and lets long messages wrap instead of
                // squeezing the label out.
                Text(
                    snack?.message ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = Inter,
                    modifier = Modifier.weight(1f)
                )
                // OPEN appears only when openId is non-null. onOpen takes no arguments, so the id
                // itself is not passed from here.
                if (snack?.openId != null) {
                    Text(
                        "OPEN",
                        color = Color(0xFFFF6B73),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Poppins,
                        modifier = Modifier.clickable(onClick = onOpen)
                    )
                }
            }
        }
    }
}
