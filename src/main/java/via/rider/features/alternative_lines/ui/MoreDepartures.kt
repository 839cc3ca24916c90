/*
 * Draws a collapsible "more departures" section next to a vertical timeline line in the line's
 * color. The public composable keeps a remembered expanded flag, and the title row flips it. While
 * collapsed, only a subtitle appears. While expanded, up to four alternative lines are listed with
 * their departure and arrival times. Expanding reports to TripDetailsViewModel through
 * trackExpanded, and the chip under the list calls showMore with those same lines before running
 * the caller's callback.
 */
package via.rider.features.alternative_lines.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.atom.PlexChip
import isleofman.rider.R
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.proposal.mapper.ProposalLineColorMapper
import via.rider.features.proposal.model.LineColor
import via.rider.features.proposal.model.LineColorDefaults
import via.rider.features.trip_details.ui.timeline.TripRouteTimelineVerticalLine
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.util.DateFormatter

/**
 * allLines only decides whether the chip appears, while linesAfterPickup supplies the rows;
 * legType is passed through to the view model calls.
 */
@Composable
fun MoreDepartures(
    currentLineColor: LineColor,
    linesAfterPickup: List<AlternativeLine>,
    allLines: List<AlternativeLine>,
    moreDeparturesSubtitle: String,
    legType: String?,
    onMoreDeparturesClick: () -> Unit,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the tracking
    // calls reach the view model shared within that scope.
    val tripDetailsViewModel: TripDetailsViewModel = viewModel()
    // Starts collapsed; remember keeps the flag across recompositions but not across configuration
    // changes or leaving composition.
    val isExpanded = remember { mutableStateOf(false) }

    // With no lines after pickup, nothing is drawn at all: no timeline, title or subtitle.
    if (linesAfterPickup.isEmpty()) {
        return
    }

    // IntrinsicSize.Max makes the row as tall as its tallest child, which gives the weighted
    // timeline line on the left a definite height to fill.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.width(56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) stretches the line over the whole column height, so it grows when the
            // list expands.
            TripRouteTimelineVerticalLine(
                modifier = Modifier.weight(1f),
                color = currentLineColor.color()
            )
        }


        Column(
            modifier =  Modifier
                .wrapContentHeight()
                .padding(
                    top = ViaDesignSystemTheme.dimensions.spacingMedium,
                    bottom = ViaDesignSystemTheme.dimensions.spacingMediumLarge,
                )
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // The flag is flipped before the check, so trackExpanded fires only on a
            // collapsed-to-expanded change and never on collapse.
            MoreDeparturesTitle(
                isExpanded,
                onClick = {
                    isExpanded.value = !isExpanded.value
                    if (isExpanded.value) {
                        tripDetailsViewModel.trackExpanded(legType)
                    }
                },
                moreDeparturesSubtitleText = moreDeparturesSubtitle,
            )

            if (isExpanded.value) {
                // Caps the list at four entries: six lines give indices 0 to 3, and two lines give
                // both; subList returns a view, not a copy.
                val linesToShow = linesAfterPickup.subList(0, 4.coerceAtMost(linesAfterPickup.size))

                // The chip compares against allLines rather than linesAfterPickup; for example,
                // five total lines with three after pickup show three rows and still show the
                // chip. showMore receives the same capped slice, recomputed in the click handler.
                AlternativeLines(
                    lines = linesToShow,
                    showMoreDeparturesChip = allLines.size > linesToShow.size,
                    onMoreDeparturesClick = {
                        tripDetailsViewModel.showMore(
                            legType,
                            linesAfterPickup.subList(0, 4.coerceAtMost(linesAfterPickup.size))
                        )
                        onMoreDeparturesClick()
                    }
                )
            } else {
                MoreDeparturesSubtitle(
                    moreDeparturesSubtitle
                )
            }
        }
    }
}

@Composable
private fun AlternativeLines(
    modifier: Modifier = Modifier,
    lines: List<AlternativeLine>,
    showMoreDeparturesChip: Boolean,
    onMoreDeparturesClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Entries without lineInfo are skipped completely, spacer included, so fewer rows than
        // lines can appear; index is not used.
        lines.forEachIndexed { index, detail ->
            detail.lineInfo?.let { lineInfo ->
                val plannedDepartureTime =
                    detail.trip?.plannedDepartureTs?.toLong()?.let {
                        // Either time is null when trip or its timestamp is missing, and the row
                        // receives that null unchanged.
                        DateFormatter.formatTime(
                            it
                        )
                    }

                val alightingTime =
                    detail.trip?.getDestinationArrivalTs()?.toLong()?.let {
                        DateFormatter.formatTime(
                            it
                        )
                    }

                // The spacer comes before every row, so the first row is also separated from the
                // title.
                Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingLarge))

                // Missing short name or head sign becomes an empty string, and an unparsable color
                // falls back to the default line color.
                AlternativeLineRow(
                    shortName = lineInfo.shortName.orEmpty(),
                    lineColor = ProposalLineColorMapper.parseLineColor(lineInfo.color)
                        ?: LineColorDefaults.defaultColor(),
                    headSign = lineInfo.headSign.orEmpty(),
                    departureTime = plannedDepartureTime,
                    arrivalTime = alightingTime
                )
            }
        }

        if (showMoreDeparturesChip) {
            MoreDeparturesChip(
                onMoreDeparturesClick = onMoreDeparturesClick,
            )
        }
    }
}

@Composable
private fun MoreDeparturesChip(
    onMoreDeparturesClick: () -> Unit,
) {
    Box(
        modifier = Modifier.padding(
            top = ViaDesignSystemTheme.dimensions.spacingMedium,
            end = ViaDesignSystemTheme.dimensions.spacingMediumLarge,
        )
    ) {
        // One string is used as both the visible label and the accessibility description.
        val contentDescription = stringResource(id = R.string.alternative_lines_more)
        PlexChip(
            onClick = { onMoreDeparturesClick() },
            modifier = Modifier.semantics {
                // The Button role makes screen readers announce the chip as a button rather than
                // plain text.
                this.role = Role.Button
                this.contentDescription = contentDescription
            }
        ) {
            Text(
                text = contentDescription,
                color = ViaDesignSystemTheme.colors.textAccent,
                style = ViaDesignSystemTheme.labels.caption,
                modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.spacingSmall)
            )
            // The chevron points down, matching the collapsed title icon.
            IconAtom(
                id = R.drawable.ic_chevron_down,
                modifier = Modifier.width(8.dp)
            )
        }
    }

}

@Composable
private fun MoreDeparturesSubtitle(
    text: String,
) {
    // Secondary text color separates it from the primary-colored title above.
    Text(
        text = text,
        color = ViaDesignSystemTheme.colors.textSecondary,
        style = ViaDesignSystemTheme.labels.caption,
    )
}

/**
 * Only reads isExpanded; the flag is changed solely by the caller's onClick.
 */
@Composable
private fun MoreDeparturesTitle(
    isExpanded: MutableState<Boolean>,
    onClick: () -> Unit,
    moreDeparturesSubtitleText: String,
) {
    // The whole row, label and chevron, is one tap target.
    Row(
        modifier = Modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val moreDeparturesText = stringResource(id = R.string.more_departures)

        Text(
            text = moreDeparturesText, modifier = Modifier
                .semantics {
                    // The subtitle is only read out while the list is collapsed
                    if (!isExpanded.value) {
                        // Joins the title and the subtitle into one description so both are
                        // announced on this element; when expanded, the plain title text is read.
                        this.contentDescription = moreDeparturesText + moreDeparturesSubtitleText
                    }
                }
                .wrapContentWidth()
                .padding(end = ViaDesignSystemTheme.dimensions.spacingSmall),
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.titleMedium,
        )
        // The chevron points up when expanded and down when collapsed, tinted with the accent
        // color.
        IconAtom(
            id = if (isExpanded.value) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down,
            modifier = Modifier.width(8.dp),
            tint = ViaDesignSystemTheme.colors.textAccent
        )
    }
}
