/*
 * Pairs one ViaThemeColors set for the day theme with one for the night theme.
 */
package com.pelvevan.design_system

data class ViaColorsProvider(
    val dayThemeColors: ViaThemeColors,
    val nightThemeColors: ViaThemeColors,
)
