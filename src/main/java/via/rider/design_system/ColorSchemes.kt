/*
 * Defines the two color palettes, lightScheme and darkScheme, each a DrawerConfigDefaults
 * assigning a color to the same set of named roles. Most roles use the library's BaseColors, while
 * the button and input roles use the app's DesignColors. DesignSystemProvider passes both to
 * ThemeColors, darkScheme as colorScheme and lightScheme as lightScheme. Primary, secondary,
 * surface, surfaceVariant, inputBorder and selectedCheckContent get the same colors in both
 * palettes.
 */
package via.rider.design_system

import com.pelvevan.design_system.BaseColors
import com.pelvevan.design_system.DrawerConfigDefaults

/**
 * Becomes the lightScheme argument of ThemeColors; it is built separately from darkScheme, so a
 * change here affects this palette only.
 */
val lightScheme = DrawerConfigDefaults(
    primary = BaseColors.white,
    secondary = BaseColors.black,
    tertiary = BaseColors.lavender,
    background = BaseColors.cream,
    surface = BaseColors.peach,
    surfaceVariant = BaseColors.sage,
    actionPrimary = BaseColors.blue,
    actionPrimaryContent = BaseColors.navy,
    actionSecondary = BaseColors.lilac,
    actionSecondaryContent = BaseColors.blue,
    actionTertiary = BaseColors.sand,
    actionTertiaryContent = BaseColors.lavender,
    actionQuaternary = BaseColors.periwinkle,
    actionQuaternaryContent = BaseColors.gold,
    actionQuinary = BaseColors.clay,
    buttonBackground = DesignColors.ink,
    buttonContent = DesignColors.deepNavy,
    inputBackground = DesignColors.onyx,
    inputBorder = DesignColors.borderGray,
    inputPlaceholder = DesignColors.mutedGray,
    inputText = DesignColors.surfaceWhite,
    disabledBackground = BaseColors.steel,
    disabledContent = BaseColors.mist,
    selectedOutlineBorder = BaseColors.mist,
    selectedBackground = BaseColors.ash,
    selectedCheckContent = BaseColors.slate,
    secondarySelectedBackground = BaseColors.smoke,
    secondarySelectedContent = BaseColors.stone,
    plexBottomNavActiveBackground = BaseColors.steel,
    plexBottomNavActiveContent = BaseColors.night,
    plexBorderSubtle = BaseColors.ink,
    plexBorderFocused = BaseColors.onyx,
    plexCheckboxCheckedBackground = BaseColors.slate,
    plexCheckboxCheckedContent = BaseColors.forest,
    plexCheckboxUnCheckedBorder = BaseColors.onyx,
    plexCheckboxUnCheckedContent = BaseColors.iron,
    plexBottomBarBorderColor = BaseColors.pearl
)

/**
 * Becomes the colorScheme argument of ThemeColors. buttonBackground here is charcoal and in
 * lightScheme is ink, which hold the same value, so buttons get the same background in both
 * palettes.
 */
val darkScheme = DrawerConfigDefaults(
    primary = BaseColors.white,
    secondary = BaseColors.black,
    tertiary = BaseColors.sand,
    background = BaseColors.rose,
    surface = BaseColors.peach,
    surfaceVariant = BaseColors.sage,
    actionPrimary = BaseColors.lilac,
    actionPrimaryContent = BaseColors.indigo,
    actionSecondary = BaseColors.blue,
    actionSecondaryContent = BaseColors.lilac,
    actionTertiary = BaseColors.lavender,
    actionTertiaryContent = BaseColors.sand,
    actionQuaternary = BaseColors.cobalt,
    actionQuaternaryContent = BaseColors.clay,
    actionQuinary = BaseColors.gold,
    buttonBackground = DesignColors.charcoal,
    buttonContent = DesignColors.surfaceWhite,
    inputBackground = DesignColors.mutedGray,
    inputBorder = DesignColors.borderGray,
    inputPlaceholder = DesignColors.onyx,
    inputText = DesignColors.deepNavy,
    disabledBackground = BaseColors.mist,
    disabledContent = BaseColors.steel,
    selectedOutlineBorder = BaseColors.steel,
    selectedBackground = BaseColors.onyx,
    selectedCheckContent = BaseColors.slate,
    secondarySelectedBackground = BaseColors.graphite,
    secondarySelectedContent = BaseColors.slate,
    plexBottomNavActiveBackground = BaseColors.white,
    plexBottomNavActiveContent = BaseColors.fog,
    plexBorderSubtle = BaseColors.silver,
    plexBorderFocused = BaseColors.ash,
    plexCheckboxCheckedBackground = BaseColors.pearl,
    plexCheckboxCheckedContent = BaseColors.sky,
    plexCheckboxUnCheckedBorder = BaseColors.pearl,
    plexCheckboxUnCheckedContent = BaseColors.ash,
    plexBottomBarBorderColor = BaseColors.charcoal
)
