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
object SettingsTexts {

    /**
     * Modifier.weight(1f) gives the text column the row width left after the IconBubble, and the
     * start padding of 14dp separates the text from the icon. The folder path shown is a fixed
     * string and is not read from storage.
     */
    @JvmField
    val folderRow: @Composable RowScope.() -> Unit = {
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
     * Unlike folderRow, this row has one line of text and no weight, so the text takes only its own
     * width.
     */
    @JvmField
    val clearHistoryRow: @Composable RowScope.() -> Unit = {
        IconBubble(R.drawable.ic_trash)
        Text("Clear History", modifier = Modifier.padding(start = 14.dp), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Poppins)
    }

    @JvmField
    val aboutRow: @Composable RowScope.() -> Unit = {
        IconBubble(R.drawable.ic_info)
        Text("About", modifier = Modifier.padding(start = 14.dp), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Poppins)
    }

    /**
     * The RowScope receiver limits this label to places where a RowScope is available.
     */
    @JvmField
    val closeLabel: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    @JvmField
    val appearanceTitle: @Composable () -> Unit = {
        Text("Appearance", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    @JvmField
    val englishLabel: @Composable RowScope.() -> Unit = {
        Text("English")
    }

    @JvmField
    val languageTitle: @Composable () -> Unit = {
        Text("Language", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    @JvmField
    val languageNote: @Composable () -> Unit = {
        Text("English is the language in this version.", fontFamily = Inter)
    }

    /**
     * The wording of clearLabel through clearHistoryMessage forms the clear-history prompt. BrandRed
     * marks the Clear label apart from the plain Cancel label.
     */
    @JvmField
    val clearLabel: @Composable RowScope.() -> Unit = {
        Text("Clear", color = BrandRed)
    }

    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    @JvmField
    val clearHistoryTitle: @Composable () -> Unit = {
        Text("Clear history?", fontWeight = FontWeight.Bold, fontFamily = Poppins)
    }

    /**
     * The message says that saved files stay in Downloads, so any change to what clearing removes
     * should keep this text accurate.
     */
    @JvmField
    val clearHistoryMessage: @Composable () -> Unit = {
        Text(
            "This removes finished items from the app. Files already saved in Downloads stay there.",
            fontFamily = Inter
        )
    }
}
