/*
 * Sets status and navigation bar icon contrast, using dark icons only when dark is false and
 * splashDone is true, and light icons otherwise.
 */
package com.dorsavan.app

import androidx.core.view.WindowInsetsControllerCompat

/** Dark bar icons only on the light theme once the splash is done. */
internal suspend fun MainActivity.applySystemBars(dark: Boolean, splashDone: Boolean) {
        val controller = WindowInsetsControllerCompat(
            window,
            this.window.decorView,
        )
        val onLightBackground = !dark && splashDone
        controller.isAppearanceLightStatusBars = onLightBackground
        controller.isAppearanceLightNavigationBars = onLightBackground
    }
