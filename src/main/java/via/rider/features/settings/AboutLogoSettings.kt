package via.rider.features.settings

import android.app.Activity
import android.view.View
import android.widget.Toast
import via.rider.components.DebugTapAction
import via.rider.infra.BuildConfig
import via.rider.managers.SettingsManager

/**
 * In debug builds, tapping the logo three times shows the server the app talks to, except during
 * login, where the login screen uses the taps itself.
 */
class AboutLogoSettings {

    fun attach(activity: Activity, logo: View?, isLoginFlow: () -> Boolean) {
        if (!BuildConfig.DEBUG || logo == null) {
            return
        }
        logo.setOnClickListener(object : DebugTapAction(activity, 3) {
            override fun onTap() {
                if (!isLoginFlow()) {
                    Toast.makeText(activity, SettingsManager.getInstance(activity).getBaseUrl(), Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
