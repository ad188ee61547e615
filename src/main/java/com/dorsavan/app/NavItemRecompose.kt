/*
 * Composable function object that renders one NavItem from the captured label, icon, selection
 * flag, modifier and click callback.
 */
package com.dorsavan.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class NavItemRecompose(
    private val label: String,
    private val icon: Int,
    private val selected: Boolean,
    private val modifier: Modifier,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() { NavItem(label, icon, selected, modifier, onClick) }
}
