/*
 * Provides a fixed 8 dp shadow blur radius for callers to use.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ShadowDefaults {

    fun blurRadius(): Dp = 8.dp
}
