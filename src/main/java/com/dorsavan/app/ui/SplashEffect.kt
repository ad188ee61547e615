/*
 * Animates splash visuals from one progress value, choosing the effect by number: a fading zoom,
 * a left-anchored horizontal grow, looping pulse rings, or four background shapes. The caller must
 * pass a GraphicsLayerScope for effects 0 and 1 and a DrawScope otherwise, or the cast throws.
 */
package com.dorsavan.app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class SplashEffect(
    private val progress: Float,
    private val effect: Int,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(target: Any?): Any? = when (effect) {
        0 -> {
            val p = progress; with(target as GraphicsLayerScope) {
            // Example: p = 0.5 gives alpha 0.5 and a scale of 1.04 on both axes.
            alpha = 1f - p; val z = 1f + p * 0.08f; scaleX = z; scaleY = z
        }
        }
        1 -> {
            val p = progress; with(target as GraphicsLayerScope) {
            // The pivot sits at the left edge, mid-height, so the content grows rightward from
            // zero width as p rises.
            scaleX = p; transformOrigin = TransformOrigin(0f, 0.5f)
        }
        }
        2 -> {
            val p = progress; with(target as DrawScope) {
            // The rings are offset by thirds of a cycle and repeat every 1800 units of p, growing
            // from 1 to 2.3 times with fading alpha; p = 900 with off 0 gives u 0.5, s 1.65 and
            // alpha 0.425.
            listOf(0f, 0.33f, 0.66f).forEach { off ->
                val u = ((p / 1800f) + off) % 1f; val s = 1f + u * 1.3f
                // The negative half-overflow in topLeft keeps each enlarged ring centred on the
                // canvas.
                drawRoundRect(color = RedBright.copy(alpha = (1f - u) * 0.85f),
                    topLeft = Offset((size.width * (1f - s)) / 2f, (size.height * (1f - s)) / 2f),
                    size = Size(size.width * s, size.height * s),
                    cornerRadius = CornerRadius(44f * s, 44f * s),
                    style = Stroke(3f))
            }
        }
        }
        else -> {
            val p = progress; val scope = target as DrawScope; with(scope) {
            val risingSweep = Brush.linearGradient(listOf(RedBright, RedDeep))
            val brand = Brush.linearGradient(listOf(BrandRed, Color(0xFF6D0409)))
            splashShape(p, scope, 0f, 260f, -90f, size.height - 420f, 210f, 620f, risingSweep)
            splashShape(p, scope, 150f, 300f, 90f, size.height - 270f, 90f, 520f, Brush.linearGradient(listOf(Charcoal2, Charcoal2)))
            splashShape(p, scope, 100f, -260f, size.width - 100f, -260f, 200f, 640f, brand)
            splashShape(p, scope, 300f, -200f, size.width - 104f, -120f, 14f, 380f, Brush.linearGradient(listOf(BrandRed, BrandRed)))
        }
        }
    }
}
