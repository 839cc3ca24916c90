package via.rider.features.notifications

import androidx.core.app.NotificationManagerCompat

/**
 * Before Android 13 an app may post notifications without a runtime permission.
 */
class NotificationHelperLegacy(
    private val notificationManager: NotificationManagerCompat
) : NotificationHelper
