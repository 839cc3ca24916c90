package com.pelvevan.design_system

/**
 * The app's two color schemes: colorScheme is used in dark mode, lightScheme by day.
 */
class ThemeColors(
    val colorScheme: ViaThemeColors,
    val lightScheme: ViaThemeColors,
) {
    val dayColors: ViaThemeColors
        get() = lightScheme
}
