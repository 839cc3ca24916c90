package via.rider.model.viewModel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import via.rider.activities.CountrySearchActivity
import via.rider.configurations.Country

/**
 * Backs the phone login screen: opens the country picker and reads the device's own number.
 */
class PhoneLoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Opens the country picker with the current country; the picked one returns with request code 2.
     */
    fun openCountrySelection(activity: Activity, selectedCountry: Country?) {
        val intent = Intent(activity, CountrySearchActivity::class.java)
        intent.putExtra("original.country.extra", selectedCountry)
        activity.startActivityForResult(intent, 2)
    }

    /**
     * The phone number of the device's SIM, or "" when the SIM does not report one.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneNumber(): String {
        val telephonyManager = getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.line1Number ?: ""
    }
}
