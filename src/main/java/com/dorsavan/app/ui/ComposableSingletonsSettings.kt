/*
 * Holds fixed composable content for the settings screen: three setting rows, a Close label, the
 * appearance and language titles, the language note, and the texts of a clear-history prompt.
 * Lambdas typed with a RowScope receiver can only be run where a RowScope is available, because
 * that is where Modifier.weight exists. The others need no receiver and are used as plain text
 * blocks. Each is stored once as a field value.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorsavan.app.R

// Shared content lambdas of the settings screen: setting cards, dialog titles, texts and buttons.
object `ComposableSingletons$SettingsKt` {

    /**
     * Modifier.weight(1f) gives the text column the row width left after the IconBubble, and the
     * start padding of 14dp separates the text from the icon. The folder path shown is a fixed
     * string and is not read from storage.
     */
    @JvmField
    val lambda_1: @Composable RowScope.() -> Unit = {
        IconBubble(R.drawable.ic_folder)
        Column(modifier = Modifier.weight(1f).padding(start = 14.dp), horizontalAlignment = Alignment.Start) {
            Text("Download Folder", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Poppins)
            Text(
                "Downloads/DorsaVan",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontFamily = Inter
            )
        }
    }

    /**
     * Unlike lambda_1, this row has one line of text and no weight, so the text takes only its own
     * width.
     */
    @JvmField
    val lambda_2: @Composable RowScope.() -> Unit = {
        IconBubble(R.drawable.ic_trash)
        Text("Clear History", modifier = Modifier.padding(start = 14.dp), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Poppins)
    }

    @JvmField
    val lambda_3: @Composable RowScope.() -> Unit = {
        IconBubble(R.drawable.ic_info)
        Text("About", modifier = Modifier.padding(start = 14.dp), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Poppins)
    }

    /**
     * The RowScope receiver limits this label to places where a RowScope is available.
     */
    @JvmField
    val lambda_4: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    @JvmField
    val lambda_5: @Composable () -> Unit = {
        Text("Appearance", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    @JvmField
    val lambda_6: @Composable RowScope.() -> Unit = {
        Text("English")
    }

    @JvmField
    val lambda_7: @Composable () -> Unit = {
        Text("Language", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    @JvmField
    val lambda_8: @Composable () -> Unit = {
        Text("English is the language in this version.", fontFamily = Inter)
    }

    /**
     * The wording of lambda_9 through lambda_12 forms the clear-history prompt. BrandRed marks the
     * Clear label apart from the plain Cancel label.
     */
    @JvmField
    val lambda_9: @Composable RowScope.() -> Unit = {
        Text("Clear", color = BrandRed)
    }

    @JvmField
    val lambda_10: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    @JvmField
    val lambda_11: @Composable () -> Unit = {
        Text("Clear history?", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    /**
     * The message says that saved files stay in Downloads, so any change to what clearing removes
     * should keep this text accurate.
     */
    @JvmField
    val lambda_12: @Composable () -> Unit = {
        Text(
            "This removes finished items from the app. Files already saved in Downloads stay there.",
            fontFamily = Inter
        )
    }
}
