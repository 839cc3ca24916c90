/*
 * Keeps the sub-service list and its selection in step with the interactor's stream and tells
 * data-binding observers about every change. The init block collects the interactor's list, asks
 * the interactor which entry is selected, updates the count flow and fires a change for the whole
 * object. The collapse setter and the rider's pick fire that same change, so bound views read
 * subServices, selectedSubService and isBarVisible again together.
 */
package via.rider.features.subservices

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.frontend.entity.rider.services.SubServiceModel

/**
 * Backs the sub-services bar of the address sheet: the sub-services to pick from and the selected
 * one. The bar shows only while the sheet is collapsed and there is more than one to pick.
 */
class SubServicesViewModel(application: Application) : AndroidViewModel(application), Observable {

    private val interactor: SubServiceInteractor = SubServiceEntryPoint.interactorFor(application)
    /**
     * Holds the bound views' callbacks; every notification passes field id 0, which data binding
     * reads as all properties changed.
     */
    private val callbacks = PropertyChangeRegistry()
    private val count = MutableStateFlow(0)
    private var isBottomSheetCollapsed = true

    var subServices: List<SubServiceModel> = emptyList()
        private set

    var selectedSubService: SubServiceModel? = null
        private set

    /** How many sub-services the rider can pick from. */
    val countFlow: StateFlow<Int> get() = count

    val isBarVisible: Boolean
        get() = isBottomSheetCollapsed && subServices.size > 1

    init {
        viewModelScope.launch {
            // Runs for the life of the view model scope, and each emission replaces the whole
            // list. The selection is then derived from that new list, so a pick made through
            // selectSubService lasts only until the next emission.
            interactor.subServicesFlow().collect { list ->
                subServices = list
                selectedSubService = interactor.getSelectedSubService(list)
                count.value = list.size
                callbacks.notifyCallbacks(this@SubServicesViewModel, 0, null)
            }
        }
    }

    fun setBottomSheetCollapsed(collapsed: Boolean) {
        // With the guard, setting the same state twice sends no needless rebind.
        if (isBottomSheetCollapsed != collapsed) {
            isBottomSheetCollapsed = collapsed
            callbacks.notifyCallbacks(this, 0, null)
        }
    }

    fun selectSubService(subService: SubServiceModel) {
        // The interactor is told first, and the local field is set right after, so the view shows
        // the pick before the stream emits again.
        interactor.selectSubService(subService)
        selectedSubService = subService
        callbacks.notifyCallbacks(this, 0, null)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }
}
