/*
 * Wraps the Material Checkbox so its checked fill, unchecked border, check mark and disabled color
 * come from the current theme's slots; checked state stays with the caller, which must update
 * checked from onCheckedChange for the box to toggle.
 */
package com.pelvevan.design_system.atom

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun PlexCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colors = ViaDesignSystemTheme.colors
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = CheckboxDefaults.colors(
            checkedColor = colors.plexCheckboxCheckedBackground,
            uncheckedColor = colors.plexCheckboxUnCheckedBorder,
            checkmarkColor = colors.plexCheckboxCheckedContent,
            disabledColor = colors.disabledBackground,
        ),
    )
}
