package via.rider.features.poi.repository

import com.google.gson.reflect.TypeToken
import via.rider.features.poi.entity.PoiTypeConfiguration

/**
 * The POI types last fetched, kept across launches.
 */
class PoiTypesLocalRepository(private val poiPreferencesRepository: PoiPreferencesRepository) {

    /** Null until a list was saved. */
    fun get(): List<PoiTypeConfiguration>? =
        poiPreferencesRepository.get(KEY_POI_TYPES, object : TypeToken<List<PoiTypeConfiguration>>() {}.type)

    fun save(poiTypes: List<PoiTypeConfiguration>) {
        poiPreferencesRepository.put(KEY_POI_TYPES, poiTypes)
    }

    private companion object {
        const val KEY_POI_TYPES = "via.rider.features.poi.POI_TYPES"
    }
}
