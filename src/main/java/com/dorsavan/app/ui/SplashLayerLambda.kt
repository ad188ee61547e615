/*
 * Applies one captured scale to both axes, plus a Z rotation and an alpha, to the
 * GraphicsLayerScope it receives, then returns Unit.
 */
package com.dorsavan.app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

class SplashLayerLambda(
    private val scale: Float,
    private val rotation: Float,
    private val alpha: Float,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        p1 as GraphicsLayerScope; p1.scaleX = scale; p1.scaleY = scale; p1.rotationZ = rotation; p1.alpha = alpha
        return Unit
    }
}
