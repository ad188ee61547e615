/*
 * Calls onDismiss 4200 ms after a non-null snack; null does nothing.
 */
package com.dorsavan.app

import kotlinx.coroutines.delay

internal suspend fun dismissSnackAfterDelay(snack: Snack?, onDismiss: () -> Unit) {
    if (snack == null) return
    delay(4200)
    onDismiss()
}
