/*
 * Persists the rider's selected sub-service as a stored object and keeps an intro-banner flag,
 * both through BaseRepository's keyed storage under the two constant keys below.
 */
package via.rider.features.subservices

import android.content.Context
import via.rider.frontend.entity.rider.services.SubServiceModel
import via.rider.infra.repository.BaseRepository

class SubServiceRepository(context: Context) : BaseRepository(context, SUB_SERVICE_SELECTED) {
    
    fun saveSelectedSubService(subService: SubServiceModel) {
        saveObject(SUB_SERVICE_SELECTED, subService)
    }
    
    fun getSelectedSubService(): SubServiceModel? {
        return getObject(SUB_SERVICE_SELECTED, SubServiceModel::class.java)
    }
    
    fun isIntroBannerShown(): Boolean {
        // When no value has been written yet this returns true, so the banner counts as already
        // shown until setIntroBannerShown stores a value.
        return getBoolean(SUB_SERVICE_INTRO_BANNER, true)
    }
    
    fun setIntroBannerShown(shown: Boolean) {
        setBoolean(SUB_SERVICE_INTRO_BANNER, shown)
    }
    
    companion object {
        private const val SUB_SERVICE_SELECTED = "via.rider.repository.SUB_SERVICE_SELECTED"
        private const val SUB_SERVICE_INTRO_BANNER = "via.rider.repository.SUB_SERVICE_INTRO_BANNER"
    }
}
