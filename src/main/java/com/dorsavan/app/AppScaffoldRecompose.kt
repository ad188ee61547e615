/*
 * Composable function object that renders AppScaffold with the captured state, view model and
 * action callback.
 */
package com.dorsavan.app

import androidx.compose.runtime.Composable

internal class AppScaffoldRecompose(
    private val state: UiState,
    private val model: AppViewModel,
    private val onAction: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() { AppScaffold(state, model, onAction) }
}
