/*
 * Starts the splash load at most once at a time and relays each event of the use case into a
 * shared flow that keeps the last two for later collectors. A new load clears what was kept
 * before, and only the exit point event frees the model for another load.
 */
package via.rider.features.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import via.rider.features.splash.usecase.LoadSplashUseCase

/**
 * Runs the splash loading once and replays its events to the screen, also after a configuration
 * change.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val loadSplashUseCase: LoadSplashUseCase
) : ViewModel() {

    private val _events = MutableSharedFlow<SplashEvent>(replay = 2)
    val events: SharedFlow<SplashEvent> = _events

    private var loading = false

    fun load(isLoggedIn: Boolean) {
        // Repeated calls during a run start nothing, so only one use case flow is collected at a
        // time.
        if (loading) return
        loading = true
        _events.resetReplayCache()
        viewModelScope.launch {
            loadSplashUseCase.load(isLoggedIn).collect { event ->
                if (event is SplashEvent.ExitPointReached) {
                    loading = false
                }
                _events.emit(event)
            }
        }
    }
}
