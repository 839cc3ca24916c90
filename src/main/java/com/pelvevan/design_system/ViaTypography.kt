/*
 * Defines a text style scale on top of one font family that implementers supply. Each style getter
 * builds a TextStyle from fontFamily plus a fixed weight, size and line height. Because the styles
 * are default getters, an implementer that sets only fontFamily gets the whole scale and can still
 * override single styles.
 */
package com.pelvevan.design_system

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

interface ViaTypography {

    /**
     * This is the only abstract member, and every default style below reads it, so changing it
     * changes all of them.
     */
    val fontFamily: FontFamily

    /**
     * This getter has no backing field, so every access builds a new TextStyle rather than
     * returning a cached one.
     */
    val titleMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 16.sp,
            lineHeight = 22.sp,
        )

    val titleSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

    val headlineSmall: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 20.sp,
            lineHeight = 24.sp,
        )

    /**
     * Matches headlineSmall in size and line height; only the weight differs, W700 against W600.
     */
    val headlineBold: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W700,
            fontSize = 20.sp,
            lineHeight = 24.sp,
        )

    val bodyLarge: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            lineHeight = 22.sp,
        )

    val bodyMedium: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W500,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

    val caption: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W500,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )

    val captionStrong: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )

    /**
     * Line height equals font size (10.sp), so lines get no extra leading, and the 0.4.sp letter
     * spacing is the only spacing added.
     */
    val overline: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W700,
            fontSize = 10.sp,
            lineHeight = 10.sp,
            letterSpacing = 0.4.sp,
        )

    /**
     * Identical to overline except for the weight, which here is W600 rather than W700.
     */
    val overlineStrong: TextStyle
        get() = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.W600,
            fontSize = 10.sp,
            lineHeight = 10.sp,
            letterSpacing = 0.4.sp,
        )
}
