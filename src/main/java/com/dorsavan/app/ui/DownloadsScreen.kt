/*
 * The Downloads tab: Active and Done sub-tabs over the list that DownloadsScreenContent lays out,
 * and the cards and rows it is made of.
 */
package com.dorsavan.app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dorsavan.app.ListTab
import com.dorsavan.app.TabSelectAction
import com.dorsavan.app.data.DlStatus
import com.dorsavan.app.data.DownloadEntry
import com.dorsavan.app.data.formatBytes

@Composable
fun DownloadsScreen(
    downloads: List<DownloadEntry>,
    listTab: ListTab,
    celebrateId: String?,
    onListTabChange: (ListTab) -> Unit,
    onOpenItem: (DownloadEntry) -> Unit,
) {
    val active = ArrayList(downloads.filter { it.status == DlStatus.FETCHING || it.status == DlStatus.DOWNLOADING })
    val done = ArrayList(downloads.filter { it.status == DlStatus.DONE || it.status == DlStatus.FAILED })
    val select: (Any) -> Unit = { onListTabChange(it as ListTab) }
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()).statusBarsPadding().padding(20.dp)
    ) {
        Text("Your files", style = MaterialTheme.typography.headlineMedium)
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
            TabLabel("Active", listTab == ListTab.Active, Modifier.weight(1f), TabSelectAction(3, select))
            TabLabel("Done", listTab == ListTab.Done, Modifier.weight(1f), TabSelectAction(4, select))
        }
        AnimatedContent(listTab, label = "list") { tab ->
            DownloadsScreenContent(active, celebrateId, done, onOpenItem).invoke(this, tab)
        }
    }
}

@Composable
fun TabLabel(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.selectable(selected, onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text,
            color = if (selected) BrandRed else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
        )
        Box(
            Modifier.padding(top = 6.dp).fillMaxWidth(0.5f).height(3.dp)
                .background(if (selected) BrandRed else Color.Transparent)
        )
    }
}

@Composable
fun EmptyCopy(title: String, body: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(body, Modifier.padding(top = 6.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The first active download, large; outlined in the brand colour while it is celebrated. */
@Composable
fun HeroCard(entry: DownloadEntry, celebrate: Boolean) {
    Column(
        Modifier.fillMaxWidth().padding(bottom = 12.dp).clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .border(2.dp, if (celebrate) BrandRed else Color.Transparent, RoundedCornerShape(20.dp))
            .padding(18.dp)
    ) {
        Text(entry.title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onPrimaryContainer)
        Text("${entry.platformLabel} · ${entry.badge} · ${statusText(entry)}", color = MaterialTheme.colorScheme.onPrimaryContainer)
        Text("${entry.pct}%", style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.onPrimaryContainer)
        LinearProgressIndicator({ entry.pct / 100f }, Modifier.fillMaxWidth(), color = BrandRed)
    }
}

@Composable
fun ProgressRow(entry: DownloadEntry?) {
    entry ?: return
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(entry.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Text("${entry.pct}%", style = MaterialTheme.typography.labelLarge)
        }
        Text(statusText(entry), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        LinearProgressIndicator({ entry.pct / 100f }, Modifier.fillMaxWidth().padding(top = 6.dp), color = BrandRed)
    }
}

/** A finished or failed download; a failed one shows its error. */
@Composable
fun DoneRow(entry: DownloadEntry, justFinished: Boolean, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(16.dp))
            .background(if (justFinished) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick).padding(14.dp)
    ) {
        Text(entry.title, style = MaterialTheme.typography.titleMedium)
        Text(
            listOf(entry.platformLabel, entry.badge, formatBytes(entry.bytesTotal)).filter { it.isNotBlank() }.joinToString(" · "),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        if (entry.status == DlStatus.FAILED) {
            Text(entry.error ?: "Download failed", color = BrandRed, style = MaterialTheme.typography.labelMedium)
        }
    }
}

private fun statusText(entry: DownloadEntry) =
    if (entry.status == DlStatus.FETCHING) "Preparing" else "Downloading"
