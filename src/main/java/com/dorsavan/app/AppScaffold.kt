/*
 * The main screen once the splash is done: the tab content above a bottom bar, the snack bar above
 * that, and the format sheet while one is open.
 */
package com.dorsavan.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dorsavan.app.ui.BrandRed
import com.dorsavan.app.ui.QualitySheet
import kotlinx.coroutines.flow.update

@Composable
fun AppScaffold(state: UiState, viewModel: AppViewModel, onConfirm: () -> Unit) {
    val activity = LocalContext.current as MainActivity
    LaunchedEffect(state.celebrateId) { clearCelebration(state, viewModel) }
    Scaffold(
        bottomBar = { BottomBar(state.tab, !state.about, viewModel::selectTab, Modifier) },
        snackbarHost = {
            SnackBarRecompose(
                state.snack,
                viewModel::dismissSnack,
                { state.downloads.firstOrNull { it.localId == state.snack?.openId }?.let(viewModel::openDownload) },
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            ).invoke()
        },
    ) { padding ->
        AnimatedContent(state.about to state.tab, Modifier.padding(padding), label = "tab") { target ->
            AppScaffoldTabContent(viewModel, state, activity).invoke(this, target)
        }
    }
    state.sheet?.let { sheet ->
        QualitySheet(sheet, state.starting, viewModel::onChip, { viewModel._state.update { it.copy(sheet = null) } }, onConfirm)
    }
}

/** Home / Downloads / Settings; hidden while About covers the tabs. */
@Composable
fun BottomBar(tab: MainTab, visible: Boolean, onSelect: (MainTab) -> Unit, modifier: Modifier) {
    val select: (Any) -> Unit = { onSelect(it as MainTab) }
    AnimatedVisibility(visible, modifier) {
        Row(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
                .navigationBarsPadding().padding(vertical = 6.dp)
        ) {
            NavItem("Home", R.drawable.ic_home, tab == MainTab.Home, Modifier.weight(1f), TabSelectAction(0, select))
            NavItem("Downloads", R.drawable.ic_downloads, tab == MainTab.Downloads, Modifier.weight(1f), TabSelectAction(1, select))
            NavItem("Settings", R.drawable.ic_settings, tab == MainTab.Settings, Modifier.weight(1f), TabSelectAction(2, select))
        }
    }
}

@Composable
fun NavItem(label: String, icon: Int, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier.selectable(selected, onClick = onClick).padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(painterResource(icon), null, Modifier.size(24.dp), tint = if (selected) BrandRed else Color.Unspecified)
        Text(
            label,
            color = if (selected) BrandRed else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Shows [snack] until it is dismissed, by itself after 4.2 s. */
@Composable
fun SnackBar(snack: Snack?, onDismiss: () -> Unit, onOpen: () -> Unit, modifier: Modifier) {
    LaunchedEffect(snack) { dismissSnackAfterDelay(snack, onDismiss) }
    AnimatedVisibility(snack != null, modifier) {
        SnackBarContent(snack, onOpen).invoke(this)
    }
}
