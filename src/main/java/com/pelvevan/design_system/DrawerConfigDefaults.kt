package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color

/**
 * A complete color scheme: every palette slot of [ViaThemeColors] given by name.
 */
data class DrawerConfigDefaults(
    override val primary: Color,
    override val secondary: Color,
    override val tertiary: Color,
    override val background: Color,
    override val surface: Color,
    override val surfaceVariant: Color,
    override val actionPrimary: Color,
    override val actionPrimaryContent: Color,
    override val actionSecondary: Color,
    override val actionSecondaryContent: Color,
    override val actionTertiary: Color,
    override val actionTertiaryContent: Color,
    override val actionQuaternary: Color,
    override val actionQuaternaryContent: Color,
    override val actionQuinary: Color,
    override val buttonBackground: Color,
    override val buttonContent: Color,
    override val inputBackground: Color,
    override val inputBorder: Color,
    override val inputPlaceholder: Color,
    override val inputText: Color,
    override val disabledBackground: Color,
    override val disabledContent: Color,
    override val selectedOutlineBorder: Color,
    override val selectedBackground: Color,
    override val selectedCheckContent: Color,
    override val secondarySelectedBackground: Color,
    override val secondarySelectedContent: Color,
    override val plexBottomNavActiveBackground: Color,
    override val plexBottomNavActiveContent: Color,
    override val plexBorderSubtle: Color,
    override val plexBorderFocused: Color,
    override val plexCheckboxCheckedBackground: Color,
    override val plexCheckboxCheckedContent: Color,
    override val plexCheckboxUnCheckedBorder: Color,
    override val plexCheckboxUnCheckedContent: Color,
    override val plexBottomBarBorderColor: Color,
) : ViaThemeColors
