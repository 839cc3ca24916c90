/*
 * Builds the header of a trip details screen in Jetpack Compose: a title row that ends in either
 * an options button or a close button, then a row of up to two time blocks for departure and
 * arrival. TripDetailsHeader decides which parts appear from which arguments are null, and
 * SubHeaderBlock draws one caption-and-value pair. Screen reader order is set by giving the title,
 * the close button and each time block an index from TripDetailsTraversalIndex.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.ViaDesignSystemTheme

import isleofman.rider.R

import via.rider.features.common.ui.circleCloseButton
import via.rider.features.common.ui.circleOptionsButton

/**
 * Merges its two texts so a screen reader reads the caption and value as one item; both blocks get
 * the same subHeaderBlock() index, which orders them against the header and close button but not
 * against each other.
 */
@Composable
private fun SubHeaderBlock(
    modifier: Modifier,
    title: String,
    content: String
) {
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                traversalIndex = TripDetailsTraversalIndex.subHeaderBlock()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = ViaDesignSystemTheme.colors.primaryText,
            style = ViaDesignSystemTheme.labels.caption,
        )
        Text(
            text = content,
            color = ViaDesignSystemTheme.colors.secondaryText,
            style = ViaDesignSystemTheme.labels.titleMedium
        )
    }
}

/**
 * Every argument defaults to null; a title is used only when its matching time is non-null, and a
 * null title falls back to a string resource.
 */
@Composable
fun TripDetailsHeader(
    departureTitle: String? = null,
    departureTime: String? = null,
    arrivalTitle: String? = null,
    arrivalTime: String? = null,
    onOptionsClick: (() -> Unit)? = null,
    onClosed: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.padding,
                vertical = ViaDesignSystemTheme.dimensions.verticalPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Marked as its own traversal group with the header() index so the screen title is
            // placed by that index rather than by its position in the row.
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        isTraversalGroup = true
                        traversalIndex = TripDetailsTraversalIndex.header()
                    },

                text = stringResource(R.string.trip_details),
                color = ViaDesignSystemTheme.colors.secondaryText,
                style = ViaDesignSystemTheme.labels.titleSmall
            )

            // The options button replaces the close button when an options handler is given
            if (onOptionsClick != null) {
                Box(
                    modifier = Modifier.padding(
                        end = ViaDesignSystemTheme.dimensions.endPadding
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    circleOptionsButton(
                        onClick = onOptionsClick
                    )
                }
            } else {
                // Read here because stringResource is composable and cannot be called inside the
                // non-composable semantics lambda below.
                val contentDescriptionClose = stringResource(R.string.button_close)
                // Shown whenever onOptionsClick is null, even if onClosed is also null, in which
                // case a tap does nothing because of the safe call.
                circleCloseButton(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .semantics(mergeDescendants = false) {
                            contentDescription = contentDescriptionClose
                            isTraversalGroup = true
                            traversalIndex = TripDetailsTraversalIndex.closeButton()
                        },
                    onClick = { onClosed?.invoke() }
                )
            }
        }

        // Added even when both times are null, so the header keeps this extra height with an empty
        // second row.
        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.padding))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // For example, departureTime "10:05" with arrivalTime null draws only the departure
            // block and no gap.
            if (departureTime != null) {
                SubHeaderBlock(
                    modifier = Modifier
                        .semantics {
                            isTraversalGroup = true
                        },
                    title = departureTitle
                        ?: stringResource(R.string.multi_leg_scheduled_at_title),
                    content = departureTime
                )
            }

            // The gap is drawn only when both blocks exist, so a lone block has no trailing space.
            if (departureTime != null && arrivalTime != null) {
                Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.gap))
            }

            // An arrival block alone starts at the row's left edge, because the start-aligned row
            // holds no departure block before it.
            if (arrivalTime != null) {
                SubHeaderBlock(
                    modifier = Modifier
                        .semantics {
                            isTraversalGroup = true
                        },
                    title = arrivalTitle ?: stringResource(R.string.multi_leg_eta_title),
                    content = arrivalTime
                )
            }
        }
    }
}
