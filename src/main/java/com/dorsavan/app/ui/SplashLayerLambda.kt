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
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = scale; layer.scaleY = scale; layer.rotationZ = rotation; layer.alpha = alpha
    }
}
