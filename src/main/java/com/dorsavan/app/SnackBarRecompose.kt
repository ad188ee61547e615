/*
 * Composable function object that renders SnackBar with the captured snack (possibly null),
 * dismiss and open callbacks, and modifier.
 */
package com.dorsavan.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SnackBarRecompose(
    private val snack: Snack?,
    private val onDismiss: () -> Unit,
    private val onOpen: () -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() { SnackBar(snack, onDismiss, onOpen, modifier) }
}
