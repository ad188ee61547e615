/*
 * Home: the headline, the link field with its Download button, shortcuts to Settings and
 * Downloads, and the finished items, each opening its file.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dorsavan.app.R
import com.dorsavan.app.data.DownloadEntry
import com.dorsavan.app.data.Platform
import com.dorsavan.app.data.detectPlatform

/**
 * Format choice belongs to the sheet, so [onFetchFormats], [onQualitySelected] and
 * [cookiesUploadMode] are accepted and have no control here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HomeScreen(
    url: String,
    fetchingFormats: Boolean,
    history: List<DownloadEntry>,
    onUrlChange: (String) -> Unit,
    onDownload: () -> Unit,
    onFetchFormats: (String, Platform) -> Unit,
    onQualitySelected: (Int) -> Unit,
    onOpenSettings: () -> Unit,
    onOpenDownloads: () -> Unit,
    onOpenHistoryItem: (DownloadEntry) -> Unit,
    cookiesUploadMode: Boolean,
) {
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()).statusBarsPadding().padding(20.dp)
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onOpenDownloads) {
                Image(painterResource(R.drawable.ic_downloads), "Open downloads", Modifier.size(24.dp))
            }
            IconButton(onClick = onOpenSettings) {
                Image(painterResource(R.drawable.ic_settings), "Open settings", Modifier.size(24.dp))
            }
        }
        HomeTexts.headline()
        HomeTexts.tagline()
        OutlinedTextField(
            value = url,
            onValueChange = onUrlChange,
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            placeholder = { Text("Paste a link") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        Button(
            onClick = onDownload,
            enabled = detectPlatform(url) != null && !fetchingFormats,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) {
            Text(if (fetchingFormats) "Fetching formats…" else "Download")
        }
        Text("Recent", Modifier.padding(top = 28.dp), style = MaterialTheme.typography.titleMedium)
        if (history.isEmpty()) {
            HomeTexts.nothingSaved()
        } else {
            for (entry in history) {
                DoneRow(entry, false) { onOpenHistoryItem(entry) }
            }
        }
    }
}
