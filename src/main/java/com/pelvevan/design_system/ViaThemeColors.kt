/*
 * Defines the color contract screens read from the theme: a fixed set of abstract slots every
 * scheme must fill, plus role names whose defaults resolve to those slots. Roles can chain through
 * other roles; primaryText reads textPrimary, which reads secondary. A scheme that overrides
 * textPrimary therefore also changes primaryText, contentPrimary, contentHeading, instructionsText
 * and flagIconTint, but not onBackground, which reads secondary directly.
 */
package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color

/**
 * One theme's palette. Implementers supply the palette slots; the named roles that screens read
 * (text, borders, badges, ...) default to one of those slots.
 */
interface ViaThemeColors {
    /**
     * None of these slots has a default, so adding one here forces every implementation, such as
     * DrawerConfigDefaults, to supply it.
     */
    val primary: Color
    val secondary: Color
    val tertiary: Color
    val background: Color
    val surface: Color
    val surfaceVariant: Color
    val actionPrimary: Color
    val actionPrimaryContent: Color
    val actionSecondary: Color
    val actionSecondaryContent: Color
    val actionTertiary: Color
    val actionTertiaryContent: Color
    val actionQuaternary: Color
    val actionQuaternaryContent: Color
    val actionQuinary: Color
    val buttonBackground: Color
    val buttonContent: Color
    val inputBackground: Color
    val inputBorder: Color
    val inputPlaceholder: Color
    val inputText: Color
    val disabledBackground: Color
    val disabledContent: Color
    val selectedOutlineBorder: Color
    val selectedBackground: Color
    val selectedCheckContent: Color
    val secondarySelectedBackground: Color
    val secondarySelectedContent: Color
    val plexBottomNavActiveBackground: Color
    val plexBottomNavActiveContent: Color
    val plexBorderSubtle: Color
    val plexBorderFocused: Color
    val plexCheckboxCheckedBackground: Color
    val plexCheckboxCheckedContent: Color
    val plexCheckboxUnCheckedBorder: Color
    val plexCheckboxUnCheckedContent: Color
    val plexBottomBarBorderColor: Color

    // Text on the background and surfaces
    val onBackground: Color
        get() = secondary
    val textPrimary: Color
        get() = secondary
    val primaryText: Color
        get() = textPrimary
    val contentPrimary: Color
        get() = textPrimary
    val contentHeading: Color
        get() = textPrimary
    val instructionsText: Color
        get() = textPrimary
    /**
     * Secondary text is tied to secondarySelectedContent rather than to secondary, so
     * secondaryText and contentSecondary follow that slot.
     */
    val textSecondary: Color
        get() = secondarySelectedContent
    val secondaryText: Color
        get() = textSecondary
    val contentSecondary: Color
        get() = textSecondary
    /**
     * Struck-through text shares the disabled content slot, so it changes whenever disabled
     * controls are recolored.
     */
    val strikethroughText: Color
        get() = disabledContent
    val textAccent: Color
        get() = actionPrimary
    val labelColor: Color
        get() = actionPrimary

    // Icons
    val iconTint: Color
        get() = actionPrimary
    val flagIconTint: Color
        get() = textPrimary
    val ripple: Color
        get() = actionPrimary

    // Containers and their outlines
    val cellBackground: Color
        get() = surface
    val sheetBackground: Color
        get() = background
    /**
     * border, outline and divider all resolve to plexBorderSubtle unless overridden one by one; no
     * default here reads plexBorderFocused.
     */
    val border: Color
        get() = plexBorderSubtle
    val outline: Color
        get() = plexBorderSubtle
    val divider: Color
        get() = plexBorderSubtle

    // Badges and snack bars
    val badgeBackground: Color
        get() = actionPrimary
    /**
     * Badge content and snack bar content use primary, the same slot PlexCard fills its background
     * with, so recoloring primary moves all three.
     */
    val badgeContent: Color
        get() = primary
    val snackBarContent: Color
        get() = primary

    // Gradient of the location point marker on the map
    val locationPointInner: Color
        get() = actionPrimary
    val locationPointOuter: Color
        get() = actionSecondary
}
