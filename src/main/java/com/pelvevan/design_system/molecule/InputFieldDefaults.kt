/*
 * Provides the fixed 12 dp corner radius that PlexInputField uses for its rounded shape.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object InputFieldDefaults {

    fun cornerRadius(): Dp = 12.dp
}
