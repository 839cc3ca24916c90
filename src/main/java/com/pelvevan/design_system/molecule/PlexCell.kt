/*
 * Lays out a cell as a row: a weighted column stacks the title over the content, and the trailing
 * slot follows at its own size. Color, shape, border and outer padding go on the row, while the
 * inner padding applies only to the column.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * A row with an optional title above the content and optional trailing content at the end.
 * Without a background color or border the cell draws no container.
 */
@Composable
fun PlexCell(
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    containerColor: Color = Color.Transparent,
    shape: Shape = RectangleShape,
    borderStroke: BorderStroke? = null,
    containerPadding: PaddingValues = PaddingValues(),
    contentPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .background(containerColor, shape)
            .then(if (borderStroke != null) Modifier.border(borderStroke, shape) else Modifier)
            .padding(containerPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) measures the column after the trailing content, so a wide trailing slot
        // narrows the text instead of being pushed off the row.
        Column(
            modifier = Modifier.weight(1f).padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            title?.invoke()
            content()
        }
        trailingContent?.invoke()
    }
}
