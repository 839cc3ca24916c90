/*
 * One shared mapper, so bounds kept by uuid are found later.
 */
package via.rider.features.service_area.module

object ServiceAreaMapperModule {

    private val serviceAreaMapper = ServiceAreaMapper()

    @JvmStatic
    fun provideServiceAreaMapper(): ServiceAreaMapper = serviceAreaMapper
}
