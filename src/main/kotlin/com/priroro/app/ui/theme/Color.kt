/*
 * Holds the fixed colors that Theme.kt maps into its static light and dark Material schemes:
 * unsuffixed values feed the light scheme, Dark-suffixed values feed the dark one, and Ink and
 * Success also appear in the dark scheme.
 */
package com.priroro.app.ui.theme

import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF6D5BFF)
val PrimaryContainer = Color(0xFFE6E1FF)
val OnPrimary = Color(0xFFFFFFFF)

val Secondary = Color(0xFF22D3EE)
val SecondaryContainer = Color(0xFFCFF7FC)

/**
 * Success has no dark counterpart, so both schemes use this same value as their tertiary color.
 */
val Success = Color(0xFF2FBF71)

val Background = Color(0xFFF6F7FB)
val Surface = Color(0xFFFFFFFF)
val SurfaceVariant = Color(0xFFEDEBFB)
val Ink = Color(0xFF12131A) // primary text
val InkSoft = Color(0xFF565A6E) // secondary text
val Outline = Color(0xFFE6E7F0)

// Dark counterparts.
val PrimaryDark = Color(0xFF9C90FF)
val PrimaryContainerDark = Color(0xFF3A2E8F)
val SecondaryDark = Color(0xFF67E3F5)
val BackgroundDark = Color(0xFF0B0D17)
val SurfaceDark = Color(0xFF151826)
val SurfaceVariantDark = Color(0xFF1F2333)
val OutlineDark = Color(0xFF2C3042)
