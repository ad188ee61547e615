/*
 * Passes the chosen mode to onTheme first, then sets askTheme to false, so the selection reaches
 * the callback before the flag drops.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.MutableState

import com.dorsavan.app.data.ThemeMode

class ThemeOptionClick(
    private val askTheme: MutableState<Boolean>,
    private val mode: ThemeMode,
    private val onTheme: Function1<ThemeMode, Unit>
) : Function0<Unit> {
    override fun invoke() {
        onTheme.invoke(mode)
        askTheme.value = false
    }
}
