/*
 * Hands out the shared tracker, which AnalyticsTracker.getInstance builds on the first call.
 */
package via.rider.analytics

import android.content.Context

object ViaDataAnalyticsFactory {

    @JvmStatic
    fun getAnalyticsInstance(context: Context): AnalyticsTracker = AnalyticsTracker.getInstance(context)
}
