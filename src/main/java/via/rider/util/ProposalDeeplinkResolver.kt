package via.rider.util

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import isleofman.rider.R
import via.rider.ViaRiderApplication
import via.rider.exception.GeocodeException
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.google.GoogleGeocodeRequest
import via.rider.frontend.response.GoogleGeocodeResponse
import via.rider.infra.frontend.error.APIError
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.util.address.AddressSearchRequest
import via.rider.util.address.finder.AddressFinder
import via.rider.util.address.finder.AddressFinderOptions
import via.rider.util.address.finder.AddressFinderRequest

/**
 * Resolves a proposal deeplink into a [ProposalDeeplinkWrapper] with fully resolved [ViaLatLng] locations.
 *
 * If some parts of the deeplink (locations or addresses) are missing,
 * we will call reverse geocode (if we have coordinates) or geocode (if we only have an address) to resolve them.
 */
class ProposalDeeplinkResolver(
  private val context: Context,
  private val proposalDeeplink: ProposalDeeplinkWrapper,
  private val currentLocation: ViaLatLng
) {

  /**
   * Resolves the [proposalDeeplink] by performing reverse geocoding and geocoding where required.
   * The geocoding and reverse geocoding requests are executed in parallel, and the resulting [ProposalDeeplinkWrapper]
   * is returned.
   *
   * @return a [Single] emitting the resolved [ProposalDeeplinkWrapper].
   */
  fun resolve(): Single<ProposalDeeplinkWrapper> {
    // Lookups are only collected here. None of them starts until the returned Single is
    // subscribed.
    val requests = mutableListOf<CompletableSource>()

    // -- pickup --
    val pickupLatLng = proposalDeeplink.pickupLoc
    val pickupAddress = proposalDeeplink.getPickupAddress()

    // A present location wins. The address is only reverse-geocoded from it and never overrides
    // it. Geocoding is used only when the location is missing.
    if (pickupLatLng != null) {
      // have location, if we have a proposal address, great, otherwise do a reverse geocode and set it into the model
      if (pickupAddress.isNullOrEmpty()) {
        requests += reverseGeocode(pickupLatLng.googleStyleLatLng, AddressType.PICKUP)
          .doOnSuccess { address -> proposalDeeplink.setPickupAddress(address.proposalAddress) }
          .ignoreElement()
      }
    } else if (!pickupAddress.isNullOrEmpty()) {
      // no location, but have an address, do a geocode and set location into model
      requests += geocodeAddress(pickupAddress)
        .doOnSuccess { latLng -> proposalDeeplink.setPickupLoc(latLng.fromGoogleStyle()) }
        .ignoreElement()
    } else {
      // -- no location and no address, set ViaLatLng to current location and do a reverse geocode
      proposalDeeplink.setPickupLoc(currentLocation)
      // With neither location nor address, the pickup falls back to the current location. That
      // location is set immediately, before any request runs.
      requests += reverseGeocode(currentLocation.googleStyleLatLng, AddressType.PICKUP)
        .doOnSuccess { address -> proposalDeeplink.setPickupAddress(address.proposalAddress) }
        .ignoreElement()
    }

    // -- dropoff --
    val dropoffLatLng = proposalDeeplink.getDropoffLoc()
    val dropoffAddress = proposalDeeplink.getDropoffAddress()

    // Unlike pickup, a dropoff with neither location nor address gets no fallback. It stays unset
    // and adds no request.
    if (dropoffLatLng != null) {
      // have location, if we have a proposal address, great, otherwise do a reverse geocode and set it into the model
      if (dropoffAddress.isNullOrEmpty()) {
        requests += reverseGeocode(dropoffLatLng.googleStyleLatLng, AddressType.DROPOFF)
          .doOnSuccess { address -> proposalDeeplink.setDropoffAddress(address.proposalAddress) }
          .ignoreElement()
      }
    } else if (!dropoffAddress.isNullOrEmpty()) {
      // no location, but have an address, do a geocode and set location into model
      requests += geocodeAddress(dropoffAddress)
        .doOnSuccess { latLng -> proposalDeeplink.setDropoffLoc(latLng.fromGoogleStyle()) }
        .ignoreElement()
    }

    // The lookups run concurrently, and each writes its result into proposalDeeplink. The first
    // failure fails the whole Single. With no requests, the Single emits the wrapper unchanged
    // right away. The emitted value is the same mutated instance that was passed in.
    return Completable.mergeArray(*requests.toTypedArray())
      .toSingle { proposalDeeplink }
  }

  /**
   * Bridges the callback-based AddressFinder into a Single. The lookup starts on subscription, and
   * a new lookup runs for each subscriber.
   */
  private fun reverseGeocode(location: LatLng, type: AddressType): Single<AddressEntity> = Single.create { emitter ->
    val addressRequest = AddressSearchRequest(location, type, false, null)
    val request = AddressFinderRequest(addressRequest.latLng, addressRequest.addressType)

    AddressFinder(context, AddressFinderOptions(true)).find(request, { result ->
      result.addressEntity?.let { entity -> emitter.onSuccess(entity) }
        ?: emitter.onError(GeocodeException("Failed to turn $location into an address", null))
    }, { throwable ->
      emitter.onError(GeocodeException("Failed to turn $location into an address", throwable))
    })
  }

  private fun geocodeAddress(address: String): Single<LatLng> = Single.create { emitter ->
    val auth = ViaRiderApplication.getInstance().localizedResources.getString(R.string.google_maps_sdk_api)

    GoogleGeocodeRequest(context, address, auth).createRequest(
      {
        // success
        response: GoogleGeocodeResponse? ->
        val location = response?.geocodedAddressList?.firstOrNull()?.geometry?.location

        // Only the first geocoded match is used. A response with no match fails with
        // GeocodeException, which fails the whole resolve.
        if (location != null) {
          emitter.onSuccess(location.googleStyleLatLng)
        } else {
          emitter.onError(GeocodeException("Failed to turn $address into lat lng", null))
        }
      },

      // error
      { apiError: APIError -> emitter.onError(apiError) }
    ).send()
  }
}
