/*
 * Waits out the splash and then calls onDone; with reduce set it only waits 500 ms and leaves
 * elapsed untouched.
 */
package com.dorsavan.app.ui

suspend fun runSplashTimer(
    reduce: Boolean,
    onDone: () -> Unit,
    elapsed: androidx.compose.runtime.MutableFloatState,
) {
    if (reduce) {
        kotlinx.coroutines.delay(500L)
        onDone()
    } else {
        // Time-based: elapsed milliseconds since start, refreshed about
        // every 16 ms until 3.6 s have passed.
        val start = System.nanoTime()
        while (true) {
            // Measured from start, so a late tick skips ahead instead of slowing the animation;
            // the final value may slightly exceed 3600.
            elapsed.floatValue = (System.nanoTime() - start) / 1_000_000f
            if (elapsed.floatValue >= 3600f) break
            kotlinx.coroutines.delay(16)
        }
        onDone()
    }
}
