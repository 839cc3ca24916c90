/*
 * Builds an AccessibilityVisibilityHelper from the resources and drawer it is given; each call
 * constructs a new helper and keeps nothing itself.
 */
package via.rider.features.common.accessibility.di

import android.content.res.Resources
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper
import via.rider.features.common.drawer.AnnouncementDisplayer

class AccessibilityModule {

    fun createAccessibilityVisibilityHelper(resources: Resources, drawer: AnnouncementDisplayer): AccessibilityVisibilityHelper =
        AccessibilityVisibilityHelper(resources, drawer)
}
