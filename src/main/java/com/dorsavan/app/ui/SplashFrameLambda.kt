/*
 * Calls SplashFrame again with the captured progress, flag and extra, taking the Composer from the
 * first argument; changed gets its lowest bit set before it goes through updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

class SplashFrameLambda(
    private val progress: Float,
    private val reduce: Boolean,
    private val changed: Int,
    private val extra: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SplashFrame(progress, reduce)
    }
}
