/*
 * Collects service-polygon debug data through setters that write into one shared
 * PolygonDebugState. When the polygons debug setting is on, the show methods turn that state into
 * text. The text appears as a centered long toast and as a notification, and is also logged. The
 * state's clear is called after each display, so setters are expected to run before the matching
 * show call.
 */
package via.rider.util

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.activities.RiderActivity
import via.rider.features.permissions.PermissionRequester
import via.rider.features.service_area.model.ServicePolygon
import via.rider.infra.logging.ViaLogger
import via.rider.managers.SettingsManager

object PolygonsInfoDebugUtil {
  private val logger = ViaLogger.getLogger(PolygonsInfoDebugUtil::class.java)
  /**
   * Single state object shared by every setter and both show methods, so the order of calls across
   * callers decides what gets shown.
   */
  private val state = PolygonDebugState()

  @JvmStatic
  fun setContainingPolygons(containingPolygons: List<ServicePolygon>?) = state.setContainingPolygons(containingPolygons)

  @JvmStatic
  fun updateServiceAreas(updatedServiceAreas: List<ServicePolygon>) = state.updateServiceAreas(updatedServiceAreas)

  private fun ensureNotificationChannel(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Creation is skipped when a channel with this id already exists, so changing the name or
    // importance below does not affect a channel that was already created.
    if (notificationManager.getNotificationChannel(POLYGONS_INFO_CHANNEL_ID) == null) {
      logger.debug("MessagingService, create POLYGONS_INFO_CHANNEL_ID notification channel")

      val channel = NotificationChannel(
        POLYGONS_INFO_CHANNEL_ID,
        context.getString(R.string.app_name),
        NotificationManager.IMPORTANCE_DEFAULT
      )
      notificationManager.createNotificationChannel(channel)
    }
  }

  private fun showNotification(stringBuilder: StringBuilder) {
    val context: Context = ViaRiderApplication.getInstance().applicationContext

    val builder = NotificationCompat.Builder(context, POLYGONS_INFO_CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_via_logo_white)
      .setContentTitle(context.getString(R.string.polygons_debug_info_notification_title))
      .setContentText(stringBuilder)
      .setStyle(NotificationCompat.BigTextStyle().bigText(stringBuilder))
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setCategory(NotificationCompat.CATEGORY_MESSAGE)
      .setAutoCancel(true)

    // On Android 8 and later a notification posted to a channel that does not exist is not shown,
    // so the channel is ensured before notify.
    ensureNotificationChannel(context)
    val notificationManager = NotificationManagerCompat.from(context)

    // The permission request runs only when an activity is current and is not awaited; notify
    // below is called either way.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
      RiderActivity.getCurrentActivity()?.let { PermissionRequester().requestNotificationPermission(it) }
    }

    // The fixed id makes each new debug notification replace the previous one instead of stacking.
    notificationManager.notify(POLYGONS_INFO_NOTIFICATION_ID, builder.build())
  }

  @JvmStatic
  fun setUseMultipleOriginPolygons(useMultipleOriginPolygons: Boolean) = state.setUseMultipleOriginPolygons(useMultipleOriginPolygons)

  @JvmStatic
  fun isDebugEnabled(): Boolean = SettingsManager.getInstance(ViaRiderApplication.getInstance()).isPolygonsDebugInfoEnabled()

  private fun showToast(stringBuilder: StringBuilder) {
    Toast.makeText(ViaRiderApplication.getInstance(), stringBuilder, Toast.LENGTH_LONG).run {
      setGravity(Gravity.CENTER, 0, 0)
      show()
    }
    showNotification(stringBuilder)
    logger.debug("Toast: $stringBuilder")
    // Clear runs last, after the toast, the notification and the log have all used the text built
    // from the state.
    state.clear()
  }

  @JvmStatic
  fun showDestinationToast() {
    // The setting is read on every call; when it is off, nothing is built or shown and clear is
    // not called.
    if (isDebugEnabled()) {
      val text = StringBuilder()
      text.append("Destination polygons: ")
        .append(state.getContainingPolygons()?.joinToString(", ") { "${it.name}" } ?: "[]")

      showToast(text)
    }
  }

  @JvmStatic
  fun showOriginToast() {
    if (isDebugEnabled()) {
      val text = StringBuilder()

      // Three sections separated by blank lines, for example "Origin polygons: A", then "Permitted
      // destination polygons: B, C", then "Is destination polygons aggregated: false".
      text.append("Origin polygons: ")
        .append(state.getContainingPolygons()?.joinToString(", ") { "${it.name}" } ?: "[]")
        .append("\n\nPermitted destination polygons: ")
        .append(state.getPermittedDestinationPolygons()?.joinToString(", ") { "${it.name}" } ?: "[]")
        .append("\n\nIs destination polygons aggregated: ")
        .append(state.isDestinationPolygonsAggregated())

      showToast(text)
    }
  }

  private const val POLYGONS_INFO_CHANNEL_ID = "isleofman.rider.polygons.info.channel"

  private const val POLYGONS_INFO_NOTIFICATION_ID = 0x100
}
