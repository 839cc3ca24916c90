package com.pelvevan.design_system

import androidx.compose.runtime.staticCompositionLocalOf

// Outside DesignSystemTheme each local falls back to the registered DesignSystem, with day colors.

val LocalColors = staticCompositionLocalOf<ViaThemeColors> {
    DesignSystem.getInstance().colorsProvider.dayColors
}

val LocalDimensions = staticCompositionLocalOf<ViaDimensions> {
    DesignSystem.getInstance().dimensions()
}

val LocalLabels = staticCompositionLocalOf<ViaTypography> {
    DesignSystem.getInstance().typography()
}

val LocalElevation = staticCompositionLocalOf<ViaElevation> {
    DesignSystem.getInstance().elevation()
}
