/*
 * Carries the driver and vehicle texts of a Via leg. TripDetailsView joins the van model, the
 * second description and the licence number with a dot and skips any that are empty.
 */
package via.rider.features.trip_details.model

import via.rider.frontend.entity.ride.RideSupplier

data class DriverInfoUIModel(
    val formattedName: String?,
    val imageLink: String?,
    val vanModel: String?,
    val vanDescriptionSecond: String?,
    val licenseNumber: String?,
    val shouldShowMaskedPhone: Boolean,
    val phoneNumber: String?,
    val supplier: RideSupplier?,
)
