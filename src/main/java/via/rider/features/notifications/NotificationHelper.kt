package via.rider.features.notifications

/**
 * Posts the app's notifications, as the device's Android version allows.
 */
interface NotificationHelper
