/*
 * Hosts a Compose passengers row inside a classic View hierarchy. Content reads the rowState
 * LiveData of HomeScreenPassengersViewModel. For a ready state it shows a traveling-alone label
 * beside a chip carrying the passenger text, and for an empty state it draws nothing. The chip
 * takes its loading flag from the StateFlow of ExtraPassengersViewModel. On click it resolves the
 * hosting activity and asks the Hilt-provided dialog manager to show PassengersDialog.
 */
package via.rider.components.components.homescreen_passengers

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import dagger.hilt.EntryPoints
import isleofman.rider.R
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.common.ui.PassengerChip
import via.rider.features.dialog.DialogEntryPoint
import via.rider.features.extra_passengers.ui.PassengersDialog
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.util.AppInitHelper
import via.rider.util.ContextActivityResolver

class HomeScreenPassengersContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    private val logger = ViaLogger.getLogger(HomeScreenPassengersContainerView::class.java)

    @Composable
    override fun Content() {
        // With this strategy the composition is disposed when the view leaves the window, so any
        // remembered state is lost on detach and rebuilt when it is attached again.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // With no key, viewModel() scopes the instance to the nearest ViewModelStoreOwner, so
        // other callers scoped to that owner share it.
        val viewModel: HomeScreenPassengersViewModel = viewModel()

        // observeAsState yields null until the LiveData first emits, and that null falls into the
        // else branch, which only logs.
        val rowState = viewModel.rowState.observeAsState().value

        Row(
            modifier =
                Modifier
                    .padding(
                        horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding,
                    ).semantics {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only the ready state draws content, and the outer row keeps its horizontal padding
            // even when nothing is shown.
            when (rowState) {
                is PassengersRowEmpty -> {
                    // Hidden, do nothing
                }

                is PassengersRowReady -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.traveling_alone),
                            style = ViaDesignSystemTheme.labels.bodyMedium,
                        )
                        // The test tag goes through AppInitHelper.addPrefix, so UI tests must
                        // query the prefixed name.
                        PassengerChipView(
                            modifier =
                                Modifier
                                    .semantics {}
                                    .testTag(AppInitHelper.addPrefix("passengersChipView")),
                            chipText = rowState.passengersText,
                        )
                    }
                }

                else -> {
                    // This branch covers the initial null and any other PassengersRowState
                    // subclass.
                    logger.debug("We do not handle $rowState state")
                }
            }
        }
    }

    @Composable
    private fun PassengerChipView(
        modifier: Modifier = Modifier,
        chipText: String,
    ) {
        // This is a different ViewModel from the row's, and only its loading flag is read here.
        val viewModel = viewModel<ExtraPassengersViewModel>()
        val context = LocalContext.current
        // collectAsState recomposes the chip whenever passengerLoadingState emits, so its loading
        // display follows that flow.
        PassengerChip(
            modifier = modifier.clickable {
                // The captured composition context may be a wrapper, so the activity is resolved
                // first and then used for both the Hilt entry point and the dialog.
                val activity = ContextActivityResolver.resolveActivity(context)
                // Whether the screen reader is on is read at click time, not at composition time.
                EntryPoints.get(activity, DialogEntryPoint::class.java).dialogManager
                    .showDialog(activity, PassengersDialog(activity), AccessibilityUtils.isVoiceOverEnabled())
            },
            passengerNumberText = chipText,
            isLoading = viewModel.passengerLoadingState.collectAsState().value,
            false,
        )
    }
}
