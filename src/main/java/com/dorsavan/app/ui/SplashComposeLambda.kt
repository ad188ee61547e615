/*
 * Calls PulseRings or SplashShapes again with the captured progress, taking the Composer from the
 * first argument; changed gets its lowest bit set before it goes through updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

class SplashComposeLambda(
    private val progress: Float,
    private val changed: Int,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only classId 1 selects SplashShapes; 0 and every other value run PulseRings.
        when (classId) {
            0 -> {
                PulseRings(progress)
            }
            1 -> {
                SplashShapes(progress)
            }
            else -> {
                PulseRings(progress)
            }
        }
    }
}
