/*
 * Renders a passenger counter cell with a minus button, a round badge showing the count and a plus
 * button. The count lives in a MutableState<Int> owned by the caller and passed down to every
 * composable here. Each button first reports the current value to ExtraPassengersViewModel and
 * then changes the state. That change recomposes the badge text, the icon tints and the enabled
 * flags. The buttons keep the count between 1 and getMaxAllowedPassengers().
 */
package via.rider.features.extra_passengers.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.molecule.PlexCell
import isleofman.rider.R
import via.rider.components.passengers.ExtraPassengersViewModel

/**
 * passengerCount is read and written here but owned by the caller, so the caller sets its starting
 * value. The buttons do not clamp a starting value outside 1 to max: above max, only minus is
 * enabled; below 1, only plus is enabled.
 */
@Composable
fun PassengersCounter(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions

    PlexCell(
        title = {
            Text(text = stringResource(R.string.passengers))
        },
        content = { CounterItem(extraPassengersViewModel, passengerCount) },
        modifier = Modifier.fillMaxWidth(),
        borderStroke = BorderStroke(1.dp, colors.outline),
        containerColor = colors.cellBackground,
        shape = RoundedCornerShape(20.dp),
        containerPadding = PaddingValues(
            vertical = dimensions.cellVerticalPadding,
            horizontal = dimensions.cellHorizontalPadding
        ),
        contentPadding = PaddingValues(dimensions.cellContentPadding)
    )
}

@Composable
private fun CounterItem(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    val dimensions = ViaDesignSystemTheme.dimensions

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MinusPassengersButton(extraPassengersViewModel, passengerCount)
        Spacer(Modifier.width(dimensions.itemSpacing))
        Box(modifier = Modifier.size(24.dp).
        clip(CircleShape).
        background(ViaDesignSystemTheme.colors.badgeBackground), contentAlignment = Alignment.Center) {
            // Reading passengerCount.value here makes the badge recompose whenever either button
            // changes the state.
            Text(
                text = passengerCount.value.toString(),
                style = ViaDesignSystemTheme.labels.titleMedium,
                color = ViaDesignSystemTheme.colors.badgeContent,
                modifier = Modifier.align(Alignment.Center)

            )

        }
        Spacer(Modifier.width(dimensions.itemSpacing))
        PlusPassengersButton(extraPassengersViewModel, passengerCount)
    }
}
@Composable
private fun PlusPassengersButton(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {

    Box(
        modifier = Modifier
            .size(ViaDesignSystemTheme.dimensions.iconButtonSize)
            .clip(CircleShape).clickable(
            enabled = passengerCount.value < extraPassengersViewModel.getMaxAllowedPassengers(),
            onClick = {
                extraPassengersViewModel.incrementPassengers(passengerCount.value)
                passengerCount.value++
            }
    ),
        contentAlignment = Alignment.Center
    ){
        IconAtom(
            id = R.drawable.ic_plus_plex,
            contentDescription = stringResource(
                R.string.talkback_pu_add_passenger,
                passengerCount.value
            ),
            modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.iconPadding),
            tint = if (passengerCount.value < extraPassengersViewModel.getMaxAllowedPassengers()) Color.Unspecified
            else ViaDesignSystemTheme.colors.outline
        )
    }

}

@Composable
private fun MinusPassengersButton(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
        Box(
            modifier = Modifier
                .size(ViaDesignSystemTheme.dimensions.iconButtonSize)
                .clip(CircleShape).clickable(
                    enabled = passengerCount.value > 1,
                    onClick = {
                        extraPassengersViewModel.decrementPassengers(passengerCount.value)
                        passengerCount.value--
                    }
                ),
            contentAlignment = Alignment.Center
        ){
            IconAtom(
                id = R.drawable.ic_minus_plex,
                contentDescription = stringResource(
                    R.string.talkback_pu_remove_passenger,
                    passengerCount.value
                ),
                modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.iconPadding),
                tint = if (passengerCount.value > 1) Color.Unspecified
                else ViaDesignSystemTheme.colors.outline
            )
        }

}
