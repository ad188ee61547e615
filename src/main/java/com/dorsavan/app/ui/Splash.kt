/*
 * The Compose splash: background shapes and pulse rings behind the brand mark, which pops in, the
 * app's name word by word and a growing bar, the whole frame fading out at the end. Progress is the
 * elapsed time in milliseconds; runSplashTimer drives it and ends the splash.
 */
package com.dorsavan.app.ui

import android.provider.Settings
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shows the splash until its timer calls [onDone]; with animations off it stands still for 0.5 s. */
@Composable
fun SplashRoute(onDone: () -> Unit) {
    val resolver = LocalContext.current.contentResolver
    val reduce = remember { Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f }
    val elapsed = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) { runSplashTimer(reduce, onDone, elapsed) }
    SplashFrame(elapsed.floatValue, reduce)
}

/** One frame of the splash at [progress] ms; [reduce] shows the settled frame with no motion. */
@Composable
fun SplashFrame(progress: Float, reduce: Boolean = false) {
    val p = if (reduce) SETTLED_MS else progress
    val pop = ramp(p, 150f, 650f)
    Box(
        Modifier.fillMaxSize().graphicsLayer { SplashEffect(ramp(p, 3250f, 350f), 0)(this) }.background(Charcoal),
        contentAlignment = Alignment.Center,
    ) {
        if (!reduce) SplashShapes(p)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.size(180.dp), contentAlignment = Alignment.Center) {
                if (!reduce) PulseRings(p)
                BrandMark(
                    Modifier.size(112.dp).graphicsLayer { SplashLayerLambda(0.6f + 0.4f * pop, (1f - pop) * -12f, pop)(this) },
                    fxOffsetY = (1f - ramp(p, 700f, 500f)) * -18f,
                    dotScale = 0.4f + 0.6f * ramp(p, 900f, 400f),
                    fxAlpha = ramp(p, 700f, 500f),
                )
            }
            Row(Modifier.padding(top = 20.dp)) {
                Word("Dorsa", 1000f, p, Color.White)
                Word("Van", 1250f, p, RedBright)
            }
            Box(
                Modifier.padding(top = 18.dp).width(120.dp).height(4.dp)
                    .graphicsLayer { SplashEffect(ramp(p, 1400f, 1600f), 1)(this) }.background(BrandRed)
            )
        }
    }
}

@Composable
fun PulseRings(progress: Float) {
    Canvas(Modifier.fillMaxSize()) { SplashEffect(progress, 2)(this) }
}

@Composable
fun SplashShapes(progress: Float) {
    Canvas(Modifier.fillMaxSize()) { SplashEffect(progress, 3)(this) }
}

/** [text] fading and sliding up into place once [delay] ms have passed. */
@Composable
fun Word(text: String, delay: Float, progress: Float, color: Color) {
    val t = ramp(progress, delay, 450f)
    Text(
        text,
        Modifier.graphicsLayer { alpha = t; translationY = (1f - t) * 24.dp.toPx() },
        color = color,
        fontSize = 40.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = Poppins,
    )
}

/** A rounded bar at ([x], [y]) sliding in by [dy] and fading in over 700 ms after [delay] ms. */
fun splashShape(p: Float, scope: DrawScope, delay: Float, dy: Float, x: Float, y: Float, w: Float, h: Float, brush: Brush) {
    val t = ramp(p, delay, 700f)
    val eased = 1f - (1f - t) * (1f - t)
    scope.drawRoundRect(
        brush = brush,
        topLeft = Offset(x, y + dy * (1f - eased)),
        size = Size(w, h),
        cornerRadius = CornerRadius(w / 2f, w / 2f),
        alpha = eased,
    )
}

/** 0 until [start], then rising linearly to 1 over [length]. */
private fun ramp(p: Float, start: Float, length: Float) = ((p - start) / length).coerceIn(0f, 1f)

private const val SETTLED_MS = 2400f
