/*
 * Holds the history request as a state flow that starts in Loading, so the first collection shows
 * a spinner. load sets Loading, then a coroutine in viewModelScope fetches the list from the use
 * case and publishes Success with it or Error.
 */
package via.rider.features.history.list.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.features.common.viewmodel.RequestState
import via.rider.features.history.list.domain.HistoryListUseCase
import via.rider.frontend.entity.history.PaymentEvent
import via.rider.infra.logging.ViaLogger

class HistoryListViewModel : ViewModel() {

    private val historyState = MutableStateFlow<RequestState<List<PaymentEvent>>>(RequestState.Loading())

    val history: StateFlow<RequestState<List<PaymentEvent>>> = historyState

    /**
     * Each call launches a new coroutine without cancelling an earlier one, so the last to finish
     * sets the value.
     */
    fun load(useCase: HistoryListUseCase) {
        historyState.value = RequestState.Loading()
        viewModelScope.launch {
            historyState.value = try {
                RequestState.Success(useCase.getHistory())
            } catch (e: Exception) {
                logger.warning("load: the history was not loaded: ${e.message}")
                RequestState.Error()
            }
        }
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(HistoryListViewModel::class.java)
    }
}
