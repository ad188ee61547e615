/*
 * If a celebration id is set, waits 1600 ms, then clears celebrateId in the view model's state.
 */
package com.dorsavan.app

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun clearCelebration(state: UiState, viewModel: AppViewModel) {
    if (state.celebrateId == null) return
    delay(1600)
    viewModel._state.update { it.copy(celebrateId = null) }
}
