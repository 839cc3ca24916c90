/*
 * Builds the User-Agent string from the package name, its version name and the device's Android
 * release and model.
 */
package via.rider.frontend.network.manager

import android.content.Context
import android.os.Build

/**
 * Builds the User-Agent the app sends, e.g. "isleofman.rider/4.9.0 (Android 14; Pixel 7)".
 */
class UserAgentManager(private val context: Context) {

    fun getUserAgent(): String {
        // A failed lookup or a null versionName both become "unknown" in the result.
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return "${context.packageName}/${versionName ?: "unknown"} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
