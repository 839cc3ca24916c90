/*
 * A Hilt module on the singleton component that builds the trip details objects by plain
 * constructor calls: the two mappers, the trip details use case, the multi-leg repository, and the
 * legacy multi-leg route details use case. None of the providers carries a scope annotation, so
 * Hilt runs the method again for each injection and hands out a new object each time. The route
 * details provider takes its mapper and multi-leg repository from the other providers in this
 * module.
 */
package via.rider.features.trip_details

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.activities.multileg.MultiLegRepository
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.common.PersonNameUseCase
import via.rider.eventbus.BusProvider
import via.rider.features.city.CityRepository
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.features.common.use_case.TripDetailsUseCase
import via.rider.features.trip_details.mapper.TripDetailsMapper
import via.rider.features.trip_details.mapper.TripDetailsNotificationsMapper
import via.rider.features.van_route.VanRouteRepository
import via.rider.features.web_verification.repository.WebVerificationRepository
import via.rider.managers.HeartBeatManager
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.ClientUtil

@Module
@InstallIn(SingletonComponent::class)
class TripDetailsModule {

    /**
     * The six dependencies go to the constructor in the order received: the mapper and multi-leg
     * repository come from this module, and the city, credentials, client and web verification
     * objects come from the graph.
     */
    @Provides
    fun provideLegacyMultiLegRouteDetails(
        tripDetailsMapper: TripDetailsMapper,
        cityRepository: CityRepository,
        credentialsRepository: CredentialsRepository,
        clientUtil: ClientUtil,
        webVerificationRepository: WebVerificationRepository,
        multiLegRepository: MultiLegRepository,
    ): GetTripRouteDetailsFromLegacyMultiLegApi = GetTripRouteDetailsFromLegacyMultiLegApi(
        tripDetailsMapper,
        cityRepository,
        credentialsRepository,
        clientUtil,
        webVerificationRepository,
        multiLegRepository,
    )

    /**
     * It takes no arguments and has no scope, so every request, including the one for the route
     * details use case above, gets a fresh repository.
     */
    @Provides
    fun provideMultiLegRepository(): MultiLegRepository = MultiLegRepository()

    /**
     * The PersonNameUseCase is built here from resources and rider configuration rather than
     * injected, so each mapper gets its own new instance, passed together with the heartbeat
     * manager.
     */
    @Provides
    fun provideTripDetailsMapper(
        resources: Resources,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
        heartBeatManager: HeartBeatManager,
    ): TripDetailsMapper = TripDetailsMapper(
        PersonNameUseCase(resources, localRiderConfigurationRepository),
        heartBeatManager,
    )

    /**
     * Resources supply the notification's fallback title and ETA text, and the rider configuration
     * maps ride statuses to titles.
     */
    @Provides
    fun provideTripDetailsNotificationsMapper(
        resources: Resources,
        localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    ): TripDetailsNotificationsMapper = TripDetailsNotificationsMapper(resources, localRiderConfigurationRepository)

    /**
     * Wires the event bus, the announcement displayer and the van route repository into a new use
     * case on every injection.
     */
    @Provides
    fun provideTripDetailsUseCase(
        busProvider: BusProvider,
        announcementDisplayer: AnnouncementDisplayer,
        vanRouteRepository: VanRouteRepository,
    ): TripDetailsUseCase = TripDetailsUseCase(busProvider, announcementDisplayer, vanRouteRepository)
}
