package via.rider.features.notifications

import androidx.core.app.NotificationManagerCompat
import via.rider.util.PermissionsHelper

/**
 * From Android 13 posting notifications needs the runtime permission, checked through
 * [PermissionsHelper].
 */
class NotificationHelperApi33(
    private val notificationManager: NotificationManagerCompat,
    private val permissionsHelper: PermissionsHelper
) : NotificationHelper
