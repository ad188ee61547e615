/*
 * Calls PulseRings or SplashShapes again with the captured progress, taking the Composer from the
 * first argument; changed gets its lowest bit set before it goes through updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SplashComposeLambda(
    private val progress: Float,
    private val changed: Int,
    private val classId: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only classId 1 selects SplashShapes; 0 and every other value run PulseRings.
        when (classId) {
            0 -> {
                PulseRings(progress, p1 as Composer, updateChangedFlags(changed or 1))
            }
            1 -> {
                SplashShapes(progress, p1 as Composer, updateChangedFlags(changed or 1))
            }
            else -> {
                PulseRings(progress, p1 as Composer, updateChangedFlags(changed or 1))
            }
        }
        return Unit
    }
}
