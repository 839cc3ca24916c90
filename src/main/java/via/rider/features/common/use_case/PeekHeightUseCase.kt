package via.rider.features.common.use_case

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the peek height of the address bottom sheet, so the map can leave room for it.
 */
object PeekHeightUseCase {
    private val peekHeightFlow = MutableStateFlow(0)

    val peekHeight: StateFlow<Int> = peekHeightFlow

    fun savePeekHeight(peekHeight: Int) {
        peekHeightFlow.value = peekHeight
    }
}
