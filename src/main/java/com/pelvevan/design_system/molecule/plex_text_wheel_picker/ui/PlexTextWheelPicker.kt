/*
 * Shows time slots in a snapping lazy column three rows high, with a highlight box fixed behind
 * the middle row. The middle row's index is derived from the scroll position. That index styles
 * the row and is reported through the latest callback each time scrolling stops. With screenRecord
 * each row also becomes a tap target with its own spoken description. The loading composable
 * reserves the same height.
 */
package com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexRoundBox
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import kotlinx.coroutines.flow.filter

private val itemHeight = 45.dp

private const val VISIBLE_ITEMS = 3

/**
 * 45 dp × 3 = 135 dp, shared with the loading state so swapping one for the other keeps the layout
 * height.
 */
private val pickerHeight = itemHeight * VISIBLE_ITEMS

/**
 * A wheel of three visible rows that snaps to a row; the row in the middle is the selection and is
 * reported to onSelectedTimeSlot whenever the wheel comes to rest (the first row to begin with).
 * With screenRecord (a screen reader on) each row can be tapped: it is selected and
 * onNavigateToConfirmation is called; talkbackTextDisclosure is read after the row's text.
 */
@Composable
fun PlexTextWheelPicker(
    timeSlots: List<PlexTextWheelPickerUIModel>,
    onSelectedTimeSlot: (PlexTextWheelPickerUIModel) -> Unit,
    screenRecord: Boolean,
    onNavigateToConfirmation: () -> Unit,
    talkbackTextDisclosure: String,
) {
    val colors = ViaDesignSystemTheme.colors
    val labels = ViaDesignSystemTheme.labels
    val listState = rememberLazyListState()
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // The list is padded by one row above and below, so the first visible row sits in the middle.
    val selectedIndex by remember(timeSlots) {
        // derivedStateOf reads the scroll state on every frame but changes, and recomposes rows,
        // only when the rounded index does. The remember is keyed on timeSlots so lastIndex stays
        // current.
        derivedStateOf {
            // Example at density 2: a row is 90 px. Index 4 with an offset of 30 px stays at 4,
            // while an offset of 50 px, past half a row, rounds up to 5.
            val index = listState.firstVisibleItemIndex +
                if (listState.firstVisibleItemScrollOffset > itemHeightPx / 2) 1 else 0
            // Keeps rounding up on the last row from pointing past the list. With no slots,
            // lastIndex is -1, so no row is selected and nothing is reported.
            index.coerceAtMost(timeSlots.lastIndex)
        }
    }

    // Lets the long-running effect below call the newest callback without restarting when the
    // caller passes a new lambda.
    val currentOnSelectedTimeSlot by rememberUpdatedState(onSelectedTimeSlot)
    LaunchedEffect(timeSlots) {
        // snapshotFlow emits the current false at once, which reports the top row on start, and
        // then emits once each time a scroll ends. The effect restarts for a new list.
        snapshotFlow { listState.isScrollInProgress }
            .filter { !it }
            .collect {
                // The index is read after the snap fling has settled; getOrNull turns an
                // out-of-range index into no callback.
                timeSlots.getOrNull(selectedIndex)?.let(currentOnSelectedTimeSlot)
            }
    }

    PlexRoundBox(
        modifier = Modifier.height(pickerHeight),
        contentAlignment = Alignment.Center,
    ) {
        // Drawn before the list in the centered box, so it stays fixed behind whichever row is in
        // the middle.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .background(colors.selectedBackground, RoundedCornerShape(12.dp))
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(pickerHeight),
            state = listState,
            contentPadding = PaddingValues(vertical = itemHeight),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            itemsIndexed(timeSlots) { index, timeSlot ->
                val isSelected = index == selectedIndex
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .then(
                            if (screenRecord) {
                                // A tap reports the tapped row itself, not the one in the middle,
                                // and moves on without scrolling the wheel.
                                Modifier
                                    .clickable {
                                        onSelectedTimeSlot(timeSlot)
                                        onNavigateToConfirmation()
                                    }
                                    .semantics {
                                        // The description replaces the row's text for the screen
                                        // reader: a row "10:30" with disclosure "X" is read as
                                        // "10:30, X".
                                        contentDescription = "${timeSlot.text}, $talkbackTextDisclosure"
                                    }
                            } else {
                                Modifier
                            }
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = timeSlot.text,
                        color = if (isSelected) colors.textPrimary else colors.textSecondary,
                        style = if (isSelected) labels.titleMedium else labels.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Stands in for the picker, at the same size, while the rows load.
 */
@Composable
fun PlexTextWheelPickerLoading() {
    PlexRoundBox(
        modifier = Modifier.height(pickerHeight),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = ViaDesignSystemTheme.colors.actionPrimary)
    }
}
