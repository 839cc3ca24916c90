/*
 * Gives screens one source of spacing and size values, declared as interface members with getter
 * defaults. Most named members read another member rather than a literal. An implementation that
 * overrides one scale step, such as spacingSmall, therefore also moves every member defined
 * through it. The literal members (itemSpacing, cellVerticalPadding, iconSize and iconButtonSize)
 * change only when overridden themselves.
 */
package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing and sizes. Every member has a default, so implementations override only what differs.
 * The named paddings and spacings default to a step of the spacing scale.
 */
interface ViaDimensions {

    // Spacing scale
    val spacingXSmall: Dp
        get() = 4.dp
    val spacingSmall: Dp
        get() = 8.dp
    val spacingMedium: Dp
        get() = 16.dp
    val spacingMediumLarge: Dp
        get() = 20.dp
    val spacingLarge: Dp
        get() = 24.dp
    val spacingXLarge: Dp
        get() = 32.dp

    // Short names of the same steps
    val spacingS: Dp
        get() = spacingSmall
    /**
     * The short names are getters, not copies: overriding spacingSmall also changes spacingS and
     * spacingSm, but overriding spacingSm alone leaves spacingS at spacingSmall.
     */
    val spacingSm: Dp
        get() = spacingSmall
    val spacingM: Dp
        get() = spacingMedium
    val spacingXl: Dp
        get() = spacingXLarge

    // Spacing between elements
    val spacing: Dp
        get() = spacingXSmall
    val gap: Dp
        get() = spacingLarge
    val horizontalSpacing: Dp
        get() = spacingSmall
    val verticalSpacing: Dp
        get() = spacingSmall
    /**
     * 12.dp lies between spacingSmall and spacingMedium and is not a scale step, so overriding the
     * scale does not reach it.
     */
    val itemSpacing: Dp
        get() = 12.dp
    val buttonSpacing: Dp
        get() = spacingSmall
    val sectionSpacing: Dp
        get() = spacingMedium
    val fieldSpacing: Dp
        get() = spacingSmall

    // Paddings
    val padding: Dp
        get() = spacingMedium
    val horizontalPadding: Dp
        get() = spacingMedium
    val verticalPadding: Dp
        get() = spacingMedium
    val endPadding: Dp
        get() = spacingSmall
    val screenHorizontalPadding: Dp
        get() = spacingMedium
    val screenVerticalPadding: Dp
        get() = spacingLarge
    val textVerticalPadding: Dp
        get() = spacingSmall
    val cellHorizontalPadding: Dp
        get() = spacingMedium
    val cellVerticalPadding: Dp
        get() = 12.dp
    val cellContentPadding: Dp
        get() = spacingXSmall
    val timelineColumnStartPadding: Dp
        get() = spacingMedium
    val timelineColumnEndPadding: Dp
        get() = spacingSmall

    // Icons
    val iconSize: Dp
        get() = 24.dp
    val iconButtonSize: Dp
        get() = 48.dp
    val iconPadding: Dp
        get() = spacingSmall
    val iconStartSpacing: Dp
        get() = spacingMedium
    val iconEndSpacing: Dp
        get() = spacingSmall
}
