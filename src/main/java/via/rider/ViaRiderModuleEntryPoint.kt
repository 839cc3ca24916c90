/*
 * Lets code that Hilt does not inject pull singleton-scoped repositories, use cases and the
 * Jackson ObjectMapper out of the application's Hilt component. The companion methods resolve the
 * entry point from a context, by default the application instance, and callers then invoke the
 * getters.
 */
package via.rider

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlin.jvm.JvmStatic

import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase2
import via.rider.features.cancellation.use_case.CancellationUseCase
import via.rider.features.city.CityRepository
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RideProposalRepository
import via.rider.repository.RideRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ViaRiderModuleEntryPoint {

  companion object {

    @JvmStatic
    fun getDefault(): ViaRiderModuleEntryPoint {
      // Uses getForContext with its default argument, so lookup goes through the application
      // instance.
      return getForContext()
    }

    @JvmStatic
    fun getForContext(
      context: Context = ViaRiderApplication.getInstance()
    ): ViaRiderModuleEntryPoint {
      // EntryPoints.get finds the component behind the given context; with the application this is
      // the singleton component the interface is installed in.
      return EntryPoints.get(context, ViaRiderModuleEntryPoint::class.java)
    }
  }

  fun getCityManager(): CityRepository

  fun getLocalFeatureToggleRepository(): LocalFeatureToggleRepository

  fun getAddressHistoryRepository(): AddressHistoryRepository

  fun getRiderConfigurationRepository(): RiderConfigurationRepository

  fun getSearchingForDriverUseCase(): SearchingForDriverUseCase2

  fun getCancellationUseCase(): CancellationUseCase

  fun getRideProposalRepository(): RideProposalRepository

  fun getCredentialsRepository(): CredentialsRepository

  fun getObjectMapper(): ObjectMapper

  fun getRideRepository(): RideRepository
}
