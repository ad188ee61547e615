/*
 * Calls SplashFrame again with the captured progress, flag and extra, taking the Composer from the
 * first argument; changed gets its lowest bit set before it goes through updateChangedFlags.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SplashFrameLambda(
    private val progress: Float,
    private val flag: Boolean,
    private val changed: Int,
    private val extra: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        SplashFrame(progress, flag, p1 as Composer, updateChangedFlags(changed or 1), extra)
        return Unit
    }
}
