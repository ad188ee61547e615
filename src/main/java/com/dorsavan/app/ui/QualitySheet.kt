/*
 * The format sheet: the link's thumbnail, title and meta, one row per format choice, and the
 * Download button that confirms the selected one.
 */
package com.dorsavan.app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dorsavan.app.SheetUi

/**
 * ModalBottomSheet with skipPartiallyExpanded = true opens straight to full height instead of
 * stopping half-expanded. Swiping it away or tapping outside calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QualitySheet(ui: SheetUi, starting: Boolean, onSelect: (Int) -> Unit, onDismiss: () -> Unit, onDownload: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        // The sheet's content lambda has a ColumnScope receiver, and this passes that same scope
        // on to the QualitySheetBodyLambda built from the caller's arguments.
        QualitySheetBodyLambda(ui, starting, onSelect, onDownload).invoke(this)
    }
}

/**
 * A row is highlighted only when its index equals sheet.selected, so a selected value outside the
 * choices marks no row. Taps report the row index through onSelect, and this composable keeps no
 * selection state of its own, so the highlight moves only when the caller passes a new SheetUi.
 */
@Composable
fun QualitySheetContent(sheet: SheetUi, starting: Boolean, onSelect: (Int) -> Unit, onDownload: () -> Unit) {
    // verticalScroll comes before padding, so the padding lies inside the scrolled content and the
    // Download button stays reachable below a long list of choices.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 20.dp, end = 20.dp, bottom = 24.dp)) {
        // With a null thumbnailUrl no image and no space for one is drawn, and the title moves to
        // the top.
        sheet.thumbnailUrl?.let {
            AsyncImage(
                it, "Thumbnail",
                Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        Text(sheet.title, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleLarge)
        Text(sheet.meta, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        // Example: with two choices and selected = 0, the first row gets the BrandRed border and
        // the check mark, and the second row gets the outline colour.
        sheet.choices.forEachIndexed { index, choice ->
            val selected = index == sheet.selected
            Row(
                Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(14.dp))
                    .border(2.dp, if (selected) BrandRed else MaterialTheme.colorScheme.outline, RoundedCornerShape(14.dp))
                    .selectable(selected, onClick = QualityButtonLambda(index, onSelect)).padding(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(choice.badge, Modifier.padding(end = 14.dp), color = BrandRed, fontWeight = FontWeight.Bold)
                // weight(1f) gives the titles all the width left after the badge, which pushes the
                // check mark to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(choice.title, style = MaterialTheme.typography.titleMedium)
                    Text(choice.subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
                }
                if (selected) Text("✓", color = BrandRed, fontWeight = FontWeight.Bold)
            }
        }
        // enabled = !starting stops further taps from reaching onDownload while starting is true,
        // and for that time the label reads Starting… instead.
        Button(
            onClick = onDownload,
            enabled = !starting,
            modifier = Modifier.fillMaxWidth().padding(top = 18.dp).height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed, contentColor = Color.White),
        ) {
            Text(if (starting) "Starting…" else "Download")
        }
    }
}
