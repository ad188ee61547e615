/*
 * A no-argument callback that writes true into the shared Boolean state when classId is 0, 1 or 2,
 * and false for any other classId.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.MutableState

class SettingsStateSetter(
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0, 1, 2 -> state.value = true
            else -> state.value = false
        }
    }
}
