/*
 * Gives composables the current theme values. Each getter returns the current value of
 * LocalColors, LocalDimensions, LocalLabels or LocalElevation at the call site.
 * @ReadOnlyComposable marks these getters as reads that add no composition groups.
 */
package com.pelvevan.design_system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ViaDesignSystemTheme {
    val colors: ViaThemeColors
        @Composable
        @ReadOnlyComposable get() = LocalColors.current

    val dimensions: ViaDimensions
        @Composable
        @ReadOnlyComposable get() = LocalDimensions.current

    val labels: ViaTypography
        @Composable
        @ReadOnlyComposable get() = LocalLabels.current

    val elevation: ViaElevation
        @Composable
        @ReadOnlyComposable get() = LocalElevation.current
}
