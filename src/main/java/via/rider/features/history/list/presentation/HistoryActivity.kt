/*
 * Shows the rider's payment history as a Compose screen driven by the state flow of
 * HistoryListViewModel. onCreate gets the view model, reads the toolbar title, sets a ComposeView
 * and starts a load when needed. HistoryScreen collects the state and shows a spinner, an error
 * with a retry button, or one row per event. Each row picks its icon through iconOf and, when the
 * event carries ride details, opens RideHistoryDetailsActivity. The lateinit historyListUseCase
 * must be assigned before onCreate runs, because onCreate passes it to load.
 */
package via.rider.features.history.list.presentation

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import com.pelvevan.design_system.atom.PlexCtaButton
import isleofman.rider.R
import via.rider.features.common.viewmodel.RequestState
import via.rider.features.history.details.RideHistoryDetailsActivity
import via.rider.features.history.list.domain.HistoryListUseCase
import via.rider.frontend.entity.history.PaymentEvent
import via.rider.frontend.entity.history.PaymentEventType
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.DateFormatter

/**
 * The rider's payment history. A ride entry opens its details.
 */
class HistoryActivity : HiltHistoryActivityBase() {

    /**
     * Passed to each load of the view model and asked for the connection state when a ride row is
     * tapped; reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var historyListUseCase: HistoryListUseCase

    /**
     * Taken from ViewModelProvider, so it lives across configuration changes and keeps the last
     * loaded state.
     */
    private lateinit var viewModel: HistoryListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setContent and the load check below, since both read it.
        viewModel = ViewModelProvider(this)[HistoryListViewModel::class.java]
        // A missing toolbar title becomes an empty header text, not a crash.
        val title = localRiderConfigurationRepository.getToolbarTitle(LocalRiderConfigurationRepository.HISTORY_TOOLBAR_TITLE).orEmpty()
        setContentView(ComposeView(this).apply {
            setContent { HistoryScreen(title) }
        })
        // A fresh start always loads. After recreation the kept view model's state is shown as it
        // is, unless it is still Loading; a view model created new after a process restart starts
        // in Loading, so it loads too.
        if (savedInstanceState == null || viewModel.history.value is RequestState.Loading) {
            viewModel.load(historyListUseCase)
        }
    }

    @Composable
    private fun HistoryScreen(title: String) {
        // Each new RequestState published by the view model recomposes the screen.
        val state by viewModel.history.collectAsState()
        Column(modifier = Modifier.fillMaxSize().background(ViaDesignSystemTheme.colors.background)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(ViaDesignSystemTheme.dimensions.spacingMedium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
            ) {
                // The back arrow finishes the activity; its content description is the talkback
                // string.
                IconAtom(
                    R.drawable.ic_back_arrow,
                    Modifier.size(24.dp).clickable { finish() },
                    ViaDesignSystemTheme.colors.iconTint,
                    stringResource(R.string.talkback_back),
                )
                Text(text = title, color = ViaDesignSystemTheme.colors.textPrimary, style = ViaDesignSystemTheme.labels.headlineSmall)
            }
            // Copying the delegated state into a local lets the when branches smart-cast it, so
            // current.data is reachable under Success.
            when (val current = state) {
                is RequestState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ViaDesignSystemTheme.colors.primary)
                }
                is RequestState.Error -> Column(
                    modifier = Modifier.fillMaxSize().padding(ViaDesignSystemTheme.dimensions.spacingMedium),
                    verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = stringResource(R.string.error_server), color = ViaDesignSystemTheme.colors.textSecondary)
                    // Retry calls load again, which first sets Loading, so the spinner replaces
                    // the error at once.
                    PlexCtaButton(text = stringResource(R.string.try_again), onClick = { viewModel.load(historyListUseCase) })
                }
                is RequestState.Success -> LazyColumn {
                    // One row and one divider per event, in the order the use case returned them.
                    items(current.data) { event ->
                        HistoryRow(event)
                        Divider(color = ViaDesignSystemTheme.colors.divider)
                    }
                }
            }
        }
    }

    @Composable
    private fun HistoryRow(event: PaymentEvent) {
        val details = event.rideHistoryDetails
        // Only entries of a ride have details to open.
        val rowModifier = if (details != null) {
            Modifier.clickable {
                // The last argument is true when historyListUseCase reports no connection.
                RideHistoryDetailsActivity.start(this, event, details, !historyListUseCase.isConnected())
            }
        } else {
            Modifier
        }
        // Uses the ride's pickup time when it is positive, else the event time; pickupTs null or 0
        // falls back to eventTs.
        val timestamp = details?.pickupTs?.takeIf { it > 0 } ?: event.eventTs
        Row(
            modifier = rowModifier.fillMaxWidth().padding(ViaDesignSystemTheme.dimensions.spacingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
        ) {
            IconAtom(iconOf(event), Modifier.size(24.dp))
            Column(modifier = Modifier.weight(1f)) {
                // The same timestamp goes to formatDate as a Double and to formatTime as it is,
                // joined by a comma.
                Text(
                    text = DateFormatter.formatDate(timestamp.toDouble()) + ", " + DateFormatter.formatTime(timestamp),
                    color = ViaDesignSystemTheme.colors.textPrimary,
                    style = ViaDesignSystemTheme.labels.titleSmall,
                )
                // Only the first origin address line is shown, and nothing at all when the list is
                // null or empty.
                details?.originAddress?.firstOrNull()?.let {
                    Text(text = it, color = ViaDesignSystemTheme.colors.textSecondary, style = ViaDesignSystemTheme.labels.caption)
                }
            }
            // A missing amount shows as empty text.
            Text(text = event.amountStr.orEmpty(), color = ViaDesignSystemTheme.colors.textPrimary, style = ViaDesignSystemTheme.labels.bodyMedium)
        }
    }

    /**
     * Order decides the icon: isWaived is checked first, so a waived cancellation or no-show gets
     * the waived icon; any type not listed gets the plain ride icon.
     */
    private fun iconOf(event: PaymentEvent): Int = when {
        event.isWaived -> R.drawable.ic_history_waived_ride
        event.paymentEventType == PaymentEventType.RIDE_CANCEL -> R.drawable.ic_history_ride_cancelled
        event.paymentEventType == PaymentEventType.RIDE_NO_SHOW -> R.drawable.ic_history_no_show
        event.paymentEventType == PaymentEventType.RIDE_PASSENGER_COUNT_CHANGE -> R.drawable.ic_history_plus_passengers
        event.paymentEventType == PaymentEventType.REFUND -> R.drawable.ic_history_refund_credit
        else -> R.drawable.ic_history_ride
    }
}
