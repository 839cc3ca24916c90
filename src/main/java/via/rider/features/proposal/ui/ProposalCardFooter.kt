/*
 * Draws the footer of a proposal card in Compose from a ProposalOption. It shows an optional
 * price-change note on top, then one row split into trip time and distance on the left and price
 * details on the right. ProposalCardFooter calls PriceChangeReasonText first, then TripTimeRow and
 * TripPriceRow, and hands both rows a weight modifier built in its own Row scope. Each optional
 * model field is drawn only when it is non-null. The selected flag affects only the price side,
 * where it adds a trailing arrow icon.
 */
package via.rider.features.proposal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import isleofman.rider.R
import via.rider.features.proposal.model.ProposalOption

@Composable
fun PriceChangeReasonText(model: ProposalOption) {
    // The note is drawn whenever it is non-null, even if it is empty. It is right-aligned and
    // ellipsized after two lines.
    model.priceChangeReason?.let { note ->
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = note,
            color = ViaDesignSystemTheme.colors.primaryText,
            style = ViaDesignSystemTheme.labels.titleSmall,
            textAlign = TextAlign.End,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }

    // The gap below the note is added only for a non-empty note, so an empty string leaves no
    // extra spacing.
    model.priceChangeReason?.let {
        if (it.isNotEmpty()) {
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.spacingSmall))
        }
    }
}

@Composable
fun ProposalCardFooter(
    model: ProposalOption,
    isSelected: Boolean,
) {
    Column(
        modifier = Modifier.padding(top = ViaDesignSystemTheme.dimensions.spacingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PriceChangeReasonText(model = model)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both rows get weight(1f), so each takes half the row width whatever its content.
            // Modifier.weight exists only in RowScope, which is why it is built here and passed
            // down.
            TripTimeRow(model, Modifier.weight(1f))
            TripPriceRow(model, Modifier.weight(1f), isSelected)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TripPriceRow(
    model: ProposalOption,
    modifier: Modifier,
    isSelected: Boolean,
) {
    // FlowRow lets the original price, price and note wrap onto new lines when half the width is
    // too narrow. The items stay end-aligned.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The original price is shown struck through, ahead of the current price.
            model.originalPrice?.let { price ->
                Text(
                    text = price,
                    color = ViaDesignSystemTheme.colors.strikethroughText,
                    style = ViaDesignSystemTheme.labels.titleSmall.copy(
                        fontWeight = FontWeight.W400,
                        textDecoration = TextDecoration.LineThrough,
                    ),
                )
            }
        }

        // The spoken description is the localized string followed directly by the price, with no
        // separator added between them.
        model.price?.let { price ->
            val description = stringResource(R.string.history_details_total_pre_ride) + model.price
            // The 4dp start padding applies only when a struck-through original price sits before
            // this text.
            Text(
                modifier = Modifier
                    .semantics {
                        contentDescription = description
                    }
                    .padding(start = if (model.originalPrice != null) 4.dp else 0.dp),
                text = price,
                color = ViaDesignSystemTheme.colors.secondaryText,
                style = ViaDesignSystemTheme.labels.headlineBold,
                textAlign = TextAlign.End,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The price note is a further flow item, so it wraps below the price when space runs out.
        model.priceNote?.let {
            Text(
                text = it,
                color = ViaDesignSystemTheme.colors.secondaryText,
                style = ViaDesignSystemTheme.labels.bodyMedium,
            )
        }
    }

    // These elements are emitted after the FlowRow, into the caller's Row. The arrow therefore
    // sits to the right of the half-width price block, not inside it.
    if (isSelected) {
        Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.spacingXSmall))
        // CenterEnd keeps the arrow on the trailing edge of its box.
        Box(contentAlignment = Alignment.CenterEnd) {
            IconAtom(
                id = R.drawable.ic_proposal_arrow,
                modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize)
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TripTimeRow(
    model: ProposalOption,
    modifier: Modifier = Modifier
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Center
    ) {
        // The dot divider sits inside the duration block, so it appears only when both duration
        // and distance exist. With only a distance, that distance shows without a leading dot.
        model.duration?.let { text ->
            Text(
                text = text,
                color = ViaDesignSystemTheme.colors.secondaryText,
                style = ViaDesignSystemTheme.labels.bodyMedium,
            )
            if (model.distance != null) {
                IconAtom(
                    id = R.drawable.ic_ellipse_divider,
                    modifier = Modifier
                        .padding(
                            start = ViaDesignSystemTheme.dimensions.spacingXSmall,
                            end = ViaDesignSystemTheme.dimensions.spacingXSmall
                        )
                        .align(Alignment.CenterVertically),
                    tint = ViaDesignSystemTheme.colors.divider
                )
            }
        }

        model.distance?.let { text ->
            Text(
                text = text,
                color = ViaDesignSystemTheme.colors.secondaryText,
                style = ViaDesignSystemTheme.labels.bodyMedium,
            )
        }
    }
    // This spacer also lands in the parent Row, between the time and price halves. It depends on
    // distance or price, so a duration with a price still gets the gap, while a duration alone
    // gets none.
    if (model.distance != null || model.price != null) {
        Spacer(Modifier.width(ViaDesignSystemTheme.dimensions.horizontalSpacing))
    }
}
