package com.pelvevan.design_system

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Provides the registered DesignSystem's tokens to [content]; read them through
 * ViaDesignSystemTheme. In dark mode the colors come from the dark scheme.
 */
@Composable
fun DesignSystemTheme(content: @Composable () -> Unit) {
    val designSystem = DesignSystem.getInstance()
    val themeColors = designSystem.colorsProvider
    CompositionLocalProvider(
        LocalColors provides if (isSystemInDarkTheme()) themeColors.colorScheme else themeColors.dayColors,
        LocalDimensions provides designSystem.dimensions(),
        LocalLabels provides designSystem.typography(),
        LocalElevation provides designSystem.elevation(),
        content = content,
    )
}

@Composable
fun ViaDesignSystemTheme(content: @Composable () -> Unit) = DesignSystemTheme(content)
