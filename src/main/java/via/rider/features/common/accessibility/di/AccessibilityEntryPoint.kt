/*
 * Hilt entry point on the singleton component, through which code outside injection obtains the
 * AccessibilityVisibilityHelper.
 */
package via.rider.features.common.accessibility.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.common.accessibility.AccessibilityVisibilityHelper

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccessibilityEntryPoint {
    fun getAccessibilityVisibilityHelper(): AccessibilityVisibilityHelper
}
