/*
 * Draws a square brand mark into a DrawScope: a gradient rounded tile, white shapes from iPath and
 * a rounded rectangle, a dot from dotPath that can be resized, and an effect path that is shifted
 * and faded. Every size, offset and alpha is a constructor value fixed per instance, so changing
 * the look needs a new instance. invoke paints back to front, so later shapes cover earlier ones.
 */
package com.dorsavan.app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform

internal class BrandDrawLambda(
    private val iPath: AndroidPath,
    private val fxOffsetY: Float,
    private val dotScale: Float,
    private val dotPath: AndroidPath,
    private val fxPath: AndroidPath,
    private val fxAlpha: Float
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        // The mark is laid out on a 120x120 grid and scaled to fit the canvas.
        val glyphScale = drawScope.size.minDimension / 120f
        // The pivot at the origin keeps the top-left corner fixed. On a 240x180 canvas the scale
        // is 180/120 = 1.5, so the mark spans 180 px and sits at the left edge rather than in the
        // centre.
        drawScope.withTransform(
            {
                scale(glyphScale, glyphScale, pivot = Offset.Zero)
            }
        ) {
            // The tile is inset 2 units on every side (2 to 118). The gradient runs corner to
            // corner across the full 120-unit grid.
            drawRoundRect(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFFF1F3D),
                        Color(0xFFFF6A13)
                    ),
                    start = Offset.Zero,
                    end = Offset(120f, 120f)
                ),
                topLeft = Offset(2f, 2f),
                size = Size(116f, 116f),
                cornerRadius = CornerRadius(32f, 32f)
            )
            drawPath(iPath, Color.White)
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(14f, 38f),
                size = Size(54f, 42f),
                cornerRadius = CornerRadius(13f, 13f)
            )
            // Scale the dot around its own centre.
            withTransform(
                {
                    // Points are shifted by -41,-59, scaled, then shifted back. With dotScale 0.5,
                    // (51,59) becomes (46,59), and (41,59) stays where it is.
                    translate(41f, 59f)
                    scale(dotScale, dotScale, pivot = Offset.Zero)
                    translate(-41f, -59f)
                }
            ) {
                drawPath(dotPath, BrandRed)
            }
            // The stroke goes down before the fill, so the fill covers the stroke's inner half and
            // leaves an outline. The 3.5-unit width grows with glyphScale, and both passes use
            // fxAlpha.
            translate(left = 0f, top = fxOffsetY) {
                drawPath(
                    path = fxPath,
                    color = Color(0xFFE8322A).copy(alpha = fxAlpha),
                    style = Stroke(width = 3.5f, join = StrokeJoin.Round)
                )
                drawPath(
                    fxPath,
                    Color.White.copy(alpha = fxAlpha)
                )
            }
        }
    }
}
