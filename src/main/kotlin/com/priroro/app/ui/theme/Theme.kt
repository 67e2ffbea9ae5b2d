/*
 * Picks one Material 3 color scheme and wraps content in MaterialTheme. The choice is a dynamic
 * wallpaper-based scheme, the static DarkColors, or the static LightColors, and it depends on the
 * dynamicColor flag, the OS version and darkTheme. Typography never varies.
 */
package com.priroro.app.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Roles not passed here keep the lightColorScheme defaults. onPrimaryContainer reuses Primary, so
 * text on the container has the container's own brand hue.
 */
private val LightColors = lightColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,
    primaryContainer = PrimaryContainer,
    onPrimaryContainer = Primary,
    secondary = Secondary,
    onSecondary = Ink,
    secondaryContainer = SecondaryContainer,
    onSecondaryContainer = Ink,
    tertiary = Success,
    background = Background,
    onBackground = Ink,
    surface = Surface,
    onSurface = Ink,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = InkSoft,
    outline = Outline,
)

/**
 * onPrimary is Ink, the dark text color, because the lighter PrimaryDark needs dark text on top of
 * it.
 */
private val DarkColors = darkColorScheme(
    primary = PrimaryDark,
    onPrimary = Ink,
    primaryContainer = PrimaryContainerDark,
    onPrimaryContainer = PrimaryDark,
    secondary = SecondaryDark,
    onSecondary = Ink,
    secondaryContainer = SurfaceVariantDark,
    onSecondaryContainer = SecondaryDark,
    tertiary = Success,
    background = BackgroundDark,
    onBackground = Color(0xFFE7E8F0),
    surface = SurfaceDark,
    onSurface = Color(0xFFE7E8F0),
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = Color(0xFFA9ADC2),
    outline = OutlineDark,
)

/**
 * Follows the system dark theme by default. Dynamic (Material You) color is
 * opt-in and only applies on Android 12 and newer.
 */
@Composable
fun PriroRoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The dynamic check comes first, so darkTheme still selects the dynamic light or dark variant.
    // For example, dynamicColor true on SDK 30 with darkTheme true skips the first branch and
    // yields DarkColors.
    val colors = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The context is read only in this branch because the dynamic scheme builders need it
            // and the static schemes do not.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColors
        else -> LightColors
    }

    // Typography stays priroRoTypography in every case; only the color scheme switches between
    // light, dark and dynamic.
    MaterialTheme(
        colorScheme = colors,
        typography = priroRoTypography,
        content = content,
    )
}
