/*
 * Elevation contract whose value is 0.dp unless an implementer overrides it.
 */
package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

interface ViaElevation {

    val value: Dp
        get() = 0.dp
}
