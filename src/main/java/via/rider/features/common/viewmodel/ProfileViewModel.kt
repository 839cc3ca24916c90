package via.rider.features.common.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The progress bar of the profile screen, hidden until a long action shows it.
 */
class ProfileViewModel : ViewModel() {

    private val progressVisibility = MutableLiveData(View.GONE)

    fun getProgressVisibility(): LiveData<Int> = progressVisibility

    fun showProgress() {
        progressVisibility.value = View.VISIBLE
    }

    fun hideProgress() {
        progressVisibility.value = View.GONE
    }
}
