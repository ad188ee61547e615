/*
 * Click handler that turns an integer code into a tab: 0 Home, 1 Downloads, 2 Settings, 3 Active,
 * and any other value Done.
 */
package com.dorsavan.app

internal class TabSelectAction(
    private val kind: Int,
    private val onSelect: (Any) -> Unit
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onSelect(MainTab.Home)
            1 -> onSelect(MainTab.Downloads)
            2 -> onSelect(MainTab.Settings)
            3 -> onSelect(ListTab.Active)
            else -> onSelect(ListTab.Done)
        }
    }
}
