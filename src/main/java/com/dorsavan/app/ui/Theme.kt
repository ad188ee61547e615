/*
 * Defines brand colours, two font families, light and dark Material 3 colour schemes and a
 * typography set; ILikeTheme picks one scheme and applies it with the typography through
 * MaterialTheme.
 */
package com.dorsavan.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dorsavan.app.R

/**
 * Red accents: BrandRed is the light primary, RedBright the dark primary, and RedDeep and RedTint
 * fill the primary containers.
 */
val BrandRed = Color(0xFFE50914)
val RedBright = Color(0xFFFF2D3A)
val RedDeep = Color(0xFFB20710)
val RedTint = Color(0xFFFFEDEE)

/**
 * Neutrals shared by both schemes: Charcoal is the dark background and surface, Charcoal2 the dark
 * surfaceVariant, and Mist the light one.
 */
val Charcoal = Color(0xFF1C1C1E)
val Charcoal2 = Color(0xFF2A2A2D)
val Mist = Color(0xFFF5F5F6)
val Muted = Color(0xFF6B6B72)
val Line = Color(0xFFE8E8EA)
val Placeholder = Color(0xFF9A9AA1)

/**
 * Five weights, each loaded from its own font file.
 */
val Poppins = FontFamily(
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold),
    Font(R.font.poppins_extrabold, FontWeight.ExtraBold),
)

/**
 * All four weights point at the same variable font resource rather than at separate files.
 */
val Inter = FontFamily(
    Font(R.font.inter_variable, FontWeight.Normal),
    Font(R.font.inter_variable, FontWeight.Medium),
    Font(R.font.inter_variable, FontWeight.SemiBold),
    Font(R.font.inter_variable, FontWeight.Bold),
)

/**
 * Slots not set here keep lightColorScheme's defaults; onBackground and onSurface share one dark
 * text colour.
 */
val LightColors = lightColorScheme(
    primary = BrandRed,
    onPrimary = Color.White,
    primaryContainer = RedTint,
    onPrimaryContainer = RedDeep,
    secondary = Charcoal,
    onSecondary = Color.White,
    background = Color.White,
    onBackground = Color(0xFF151517),
    surface = Color.White,
    onSurface = Color(0xFF151517),
    surfaceVariant = Mist,
    onSurfaceVariant = Muted,
    outline = Line,
)

/**
 * Mirrors the light scheme with inverted neutrals: secondary and onSecondary swap white and
 * Charcoal, and the primary is RedBright.
 */
val DarkColors = darkColorScheme(
    primary = RedBright,
    onPrimary = Color.White,
    primaryContainer = RedDeep,
    onPrimaryContainer = Color.White,
    secondary = Color.White,
    onSecondary = Charcoal,
    background = Charcoal,
    onBackground = Color.White,
    surface = Charcoal,
    onSurface = Color.White,
    surfaceVariant = Charcoal2,
    onSurfaceVariant = Color(0xFFB4B4BA),
    outline = Color(0xFF3A3A3E),
)

/**
 * Headings, titles and labelLarge use Poppins, while body text and labelMedium use Inter; only
 * headlineLarge sets a line height, and styles left out keep Typography's defaults.
 */
val AppType = Typography(
    headlineLarge = TextStyle(
        fontFamily = Poppins,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 42.sp,
        lineHeight = 44.sp,
    ),
    headlineMedium = TextStyle(
        fontFamily = Poppins,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 30.sp,
    ),
    titleLarge = TextStyle(
        fontFamily = Poppins,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
    ),
    titleMedium = TextStyle(
        fontFamily = Poppins,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
    ),
    bodyLarge = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
    ),
    bodyMedium = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
    ),
    labelLarge = TextStyle(
        fontFamily = Poppins,
        fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
    ),
    labelMedium = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
    ),
)

@Composable
fun ILikeTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // The caller decides darkTheme; nothing here reads the system setting.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = AppType,
        content = content,
    )
}
