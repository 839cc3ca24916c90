/*
 * Turns ride details and multi-leg proposal responses into the leg, header and banner UI models
 * that the trip details screen renders. For a ride in progress, mapWaitForRide builds a walking
 * leg plus a Via leg, mapBoardedRide builds a single Via leg, and updateViaLeg rebuilds an
 * existing Via leg when the ride status changes. mapMultilegProposal walks the response legs in
 * order and sends each one to a builder chosen by its type string, then appends an end leg and
 * builds the header, call to action and footer banner. Each call reads the latest heartbeat
 * response and inter-modal data, which decide passenger-count locking and the high-demand label.
 * Localized strings come either from the application singleton or from a Context passed in by the
 * caller.
 */
package via.rider.features.trip_details.mapper

import android.content.Context

import isleofman.rider.R

import via.rider.ViaRiderApplication
import via.rider.activities.multileg.MultiLegBadgeHelper
import via.rider.activities.multileg.MultiLegType
import via.rider.common.PersonNameUseCase
import via.rider.features.proposal.mapper.ProposalLineColorMapper
import via.rider.features.proposal.model.LegLabel
import via.rider.features.trip_details.model.CallToActionUIModel
import via.rider.features.trip_details.model.DriverInfoUIModel
import via.rider.features.trip_details.model.FooterBannerUIModel
import via.rider.features.trip_details.model.ScheduledHeaderUIModel
import via.rider.features.trip_details.model.TripRouteDetails
import via.rider.features.trip_details.model.TripRouteEndLegUIModel
import via.rider.features.trip_details.model.TripRouteLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.directions.Leg
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.managers.HeartBeatManager
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.util.DateFormatter
import via.rider.util.RelativeDateTimeUtils

/**
 * Keeps no mutable state of its own; the heartbeat manager is read on every call, so results
 * depend on the heartbeat data available at that moment.
 */
class TripDetailsMapper(
    private val personNameUseCase: PersonNameUseCase,
    private val heartBeatManager: HeartBeatManager
) {

    /**
     * Always treats the ride as accepted, whatever status the ride details carry, so the ETA
     * title, ETA-format flag and active leg type all take their ACCEPTED branches.
     */
    fun mapWaitForRide(
        rideDetails: RideDetails,
        rideSupplier: RideSupplier?,
        localFeatureToggleRepository: LocalFeatureToggleRepository
    ): TripRouteDetails {
        val rideInfo       = rideDetails.rideInfo
        // Fixed at ACCEPTED; getEtaText and hasEtaDescription would return null and false for most
        // other statuses.
        val rideStatus     = RideStatus.ACCEPTED

        /* --------- Walking leg --------- */
        val walkingLeg = TripRouteWalkingLegUIModel(
            title       = rideInfo.header,
            description = rideInfo.pickup?.location?.description
        )

        /* ----------- Via leg --------------- */
        val viaLeg = TripRouteViaLegUIModel(
            leg                 = MultiLegType.VIA.imageId,          // Int
            legType             = MultiLegType.VIA.type,             // String
            title               = getEtaText(rideInfo, rideStatus),
            hasETATextFormat    = hasEtaDescription(rideInfo, rideStatus),
            subTitle            = rideInfo.dropoff?.location?.shortDescription,
            rideStatus          = rideStatus,
            driverInfo          = buildDriverInfo(
                rideDetails,
                rideInfo,
                rideSupplier,
                localFeatureToggleRepository.showDriverInfoInWaitForRide()
            ),
            startPoint          = rideInfo.pickup?.location?.latlng,
            passengers          = rideInfo.passengers,
            shouldDisablePassengerCountChange = heartBeatManager
                .response
                ?.passengerCountChangeInfo
                ?.shouldDisablePassengerCountChangeInWFR()
                ?: true, // if values are null disable for default
            hasDriver           = rideInfo.vanInfo?.qrCode != null
        )

        // The walking leg comes first and the Via leg second, which matches the order the rider
        // moves through them; the active leg is the accepted Via ride.
        return TripRouteDetails(
            legs           = listOf(walkingLeg, viaLeg),
            activeLegType  = rideStatus,
            rideId         = rideDetails.rideId
        )
    }

    /**
     * Builds a single Via leg with no driver info, short-connection data or click handler, because
     * the rider is already on board.
     */
    fun mapBoardedRide(rideDetails: RideDetails): TripRouteDetails {
        val rideInfo   = rideDetails.rideInfo
        val statusType = RideStatus.BOARDED

        // The title matches getEtaText's BOARDED branch: the dropoff ETA inserted into the
        // ride_eta string, or null when the dropoff has no ETA.
        val viaLeg = TripRouteViaLegUIModel(
            leg                 = MultiLegType.VIA.imageId,         // Int
            legType             = MultiLegType.VIA.type,            // String
            title               = rideInfo.dropoff?.etaTime           // null-safe
                ?.let { etaTime ->
                    ViaRiderApplication.getInstance()
                        .localizedResources.getString(R.string.ride_eta, DateFormatter.formatToTime(etaTime.toLong()))
                },
            subTitle            = rideInfo.dropoff?.location?.shortDescription,
            secondaryTitle      = ViaRiderApplication.getInstance()
                .localizedResources.getString(R.string.arriving_to),
            rideStatus          = statusType,
            passengers          = rideInfo.passengers
        )

        return TripRouteDetails(
            legs           = listOf(viaLeg),
            activeLegType  = statusType,
            rideId         = rideDetails.rideId
        )
    }

    /**
     * Builds a new Via leg for the given status, using the old leg only for what ride details
     * lack: the click handler, the start and end points and the start time are always carried
     * over, and the short-connection data is kept only while accepted. For a status other than
     * ACCEPTED or BOARDED, the title, subtitle, driver info and secondary title all come out null.
     */
    fun updateViaLeg(
        leg: TripRouteViaLegUIModel,
        rideDetails: RideDetails,
        rideStatus: RideStatus,
        rideSupplier: RideSupplier?,
        localFeatureToggleRepository: LocalFeatureToggleRepository
    ): TripRouteViaLegUIModel {
        val rideInfo = rideDetails.rideInfo

        return TripRouteViaLegUIModel(
            leg                 = MultiLegType.VIA.imageId,          // Int
            legType             = MultiLegType.VIA.type,             // String
            hasETATextFormat    = hasEtaDescription(rideDetails.rideInfo, rideStatus),
            title               = getEtaText(rideDetails.rideInfo, rideStatus),
            subTitle            = getDropoffDescription(rideDetails.rideInfo, rideStatus),
            driverInfo          = if (rideStatus == RideStatus.ACCEPTED) {
                // Driver details are shown only while waiting for pickup; once boarded, the card
                // switches to the "arriving to" secondary title instead.
                buildDriverInfo(
                    rideDetails,
                    rideInfo,
                    rideSupplier,
                    localFeatureToggleRepository.showDriverInfoInWaitForRide()
                )
            } else null,
            secondaryTitle      = if (rideStatus == RideStatus.BOARDED) {
                ViaRiderApplication.getInstance().localizedResources.getString(R.string.arriving_to)
            } else null,
            shortConnectionText = if (rideStatus == RideStatus.ACCEPTED) leg.shortConnectionText else null,
            hasShortConnection  = if (rideStatus == RideStatus.ACCEPTED) leg.hasShortConnection else false,
            rideStatus          = rideStatus,
            passengers          = rideDetails.rideInfo.passengers,
            shouldDisablePassengerCountChange = heartBeatManager
                .response
                ?.passengerCountChangeInfo
                ?.shouldDisablePassengerCountChangeInWFR()
                ?: true, // if values are null disable for default
            onImLateClick       = leg.onImLateClick,
            startPoint          = leg.startPoint,
            endPoint            = leg.endPoint,
            legStartTime        = leg.legStartTime,
            hasDriver           = rideDetails.rideInfo?.vanInfo?.qrCode != null
        )
    }

    /**
     * The feature toggle controls only the personal driver fields (name, photo, masked-phone flag
     * and phone number); the van model, description, plate and supplier are filled in either way.
     */
    private fun buildDriverInfo(
        rideDetails: RideDetails,
        rideInfo: RideInfo,
        rideSupplier: RideSupplier?,
        showDriverInfoInWaitForRideFt: Boolean
    ) = DriverInfoUIModel(
        formattedName = if (showDriverInfoInWaitForRideFt) {
            // The name is formatted only when present, so a missing driver name gives null, not an
            // empty formatted string.
            rideInfo.driverInfo.name?.let { personNameUseCase.getFormattedName(it) }
        } else null,
        imageLink = if (showDriverInfoInWaitForRideFt) rideInfo.driverInfo.imageLink else null,
        vanModel = rideInfo.vanInfo.vanModel,
        vanDescriptionSecond = rideInfo.vanInfo.vanDescriptionSecond,
        licenseNumber = rideInfo.vanInfo.plateNumberStr,
        shouldShowMaskedPhone = if (showDriverInfoInWaitForRideFt) rideDetails.isShowMaskedPhone else false,
        phoneNumber = if (showDriverInfoInWaitForRideFt) rideInfo.driverInfo.contact.phone else null,
        supplier = rideSupplier
    )

    /**
     * Requires a non-null response. The legs keep their response order, with an end leg appended
     * when a requested dropoff title exists. If the response has no legs, the list holds only that
     * end leg, or nothing at all.
     */
    fun mapMultilegProposal(
        context: Context,
        proposalUuid: String?,
        proposalType: String?,
        response: MultilegProposalResponse?,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?
    ): TripRouteDetails {
        // A null response is rejected at once with a NullPointerException that carries a message,
        // so callers must handle that exception.
        if (response == null) {
            throw NullPointerException("MultilegProposalResponse is null and cannot be mapped")
        }

        /* 1 ▪ Build the ordered list of legs */
        val legs = mutableListOf<TripRouteLegUIModel>().apply {
            // The index passed on is the position in response.legs, which the neighbour checks use
            // to look up the legs before and after.
            response.legs?.let { list ->
                addAll(
                    list.mapIndexed { index, leg ->
                        buildLeg(
                            context               = context,
                            proposalUuid          = proposalUuid,
                            leg                   = leg,
                            index                 = index,
                            response              = response,
                            onImLateClick         = onImLateClick,
                            rideStatus            = rideStatus
                        )
                    }
                )
            }
            // Appended after all mapped legs, so the end marker is always last.
            response.requestedDropoffTitle?.let {
                add(TripRouteEndLegUIModel(
                    label = it)
                )
            }
        }

        /* 2 ▪ Header texts */
        val scheduledHeader = response.scheduledHeader
        // A timestamp, when present, wins over the header's free text. For example, with no
        // timestamp and text "X" the result is "X", and with neither it is null.
        val scheduledFormatted = scheduledHeader?.time?.timestamp?.let {
            DateFormatter.formatToTime(it.toLong())
        } ?: scheduledHeader?.text

        val etaHeader = response.etaHeader
        val etaFormatted = etaHeader?.time?.timestamp?.let {
            DateFormatter.formatToTime(it.toLong())
        } ?: etaHeader?.text

        /* 3 ▪ Call-to-action, banner, and final assembly */
        val callToAction = response.callToAction?.let {
            // The ride id comes from the response and the proposal type from the caller; the other
            // fields are copied from the response's call-to-action unchanged.
            CallToActionUIModel(
                label        = it.buttonText,
                destination  = it.type,
                iOSBundleId  = it.packageName,
                url          = it.url,
                rideId       = response.rideId,
                proposalType = proposalType
            )
        }
        // No banner is built without a message, even when an icon is present; the icon may still
        // be null when a message exists.
        val footerBanner = response.footerBanner?.let { footerBanner ->
            footerBanner.message?.let {
                FooterBannerUIModel(
                    text    = it,
                    iconUrl = footerBanner.icon
                )
            }
        }
        // Labels are trimmed so stray whitespace from the response doesn't show up in the header.
        val scheduledLabel = scheduledHeader?.label?.trim()
        val etaLabel = etaHeader?.label?.trim()

        // canShowRoute defaults to false when the response omits it.
        return TripRouteDetails(
            header = ScheduledHeaderUIModel(etaLabel, etaFormatted, scheduledLabel, scheduledFormatted),
            legs = legs,
            callToAction = callToAction,
            footerBanner = footerBanner,
            interModalUUID = proposalUuid,
            canShowRoute   = response.canShowRoute ?: false,
            rideId         = response.rideId
        )
    }

    private fun buildLeg(
        context: Context,
        proposalUuid: String?,
        leg: Leg,
        index: Int,
        response: MultilegProposalResponse,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?
    ): TripRouteLegUIModel {
        // getOrNull returns null outside the list, so the first leg never counts as following a
        // walk, and the last leg never has a next Via leg or a short connection after it.
        val isPreviousLegWalking = isPreviousLegWalking(index, response)
        val isNextLegVia = isNextLegVia(index, response)
        val hasShortConnectionAfter = hasShortConnectionAfter(index, response)

        return when (leg.type) {
            MultiLegType.WALKING.type -> buildWalkingLeg(
                context,
                leg,
                hasShortConnectionAfter,
                if (index <= 0 || !isNextLegVia) null else onImLateClick
            )
            // the "I'm late" action is hidden when the previous leg is walking
            MultiLegType.VIA.type -> buildViaLeg(
                context,
                proposalUuid,
                leg,
                isPreviousLegWalking,
                if (index > 0 && !isPreviousLegWalking) onImLateClick else null,
                rideStatus
            )
            else -> buildPublicTransportLeg(context, leg, index, isPreviousLegWalking)
        }
    }

    // ---------------------------------------------------------------------
    // PUBLIC-TRANSPORT LEG
    // ---------------------------------------------------------------------
    private fun buildPublicTransportLeg(
        context: Context,
        leg: Leg,
        legIndex: Int,
        isPreviousLegWalking: Boolean
    ): TripRouteLegUIModel {

        /* ---------- flags and helpers --------------------------------- */
        val type              = leg.type
        // A short connection is shown here only if no walk comes before this leg. When a walk does
        // come first, the walking leg shows the short connection instead, through
        // hasShortConnectionAfter; with [walking, bus(short)], only the walking leg shows it.
        val hasShortConnection    = !isPreviousLegWalking && leg.isShortConnection
        val shortConnectionText = if (!isPreviousLegWalking && leg.isShortConnection) {
                                context.getString(R.string.short_connection)
            } else null


        // The badge image is looked up from the type string alone, the same way Via legs get
        // theirs.
        val legImageId = MultiLegBadgeHelper.getImageIdForLeg(leg.type)

        // Builds a single line per leg. Stops with no name get an empty string, and a null stops
        // list becomes empty. Real-time status is taken only from the first live-vehicle entry,
        // and it also decides whether the pickup time is shown as relative or as a clock time.
        val lines = listOf(
            TripRoutePublicTransportLegUIModel.Line(
                leg.lineName,
                ProposalLineColorMapper.parseLineColor(leg.lineColor),
                leg.stops?.map {
                    TripRoutePublicTransportLegUIModel.Line.Stop(
                        it.name ?: "",
                        it.location
                    )
                } ?: emptyList(),
                leg.legDescription,
                leg.liveVehicleData?.firstOrNull()?.isRealTime == true,
                leg.pickupTime?.timestamp?.let { pickup ->
                    formatEta(leg.liveVehicleData?.firstOrNull()?.isRealTime == true, pickup.toLong(), context)
                },
                leg.dropoffTime?.timestamp?.toLong()?.let { DateFormatter.formatToTime(it) }
            )
        )

        // Arguments are passed by position, so their order must match the constructor parameters
        // exactly; legIndex is the leg's position in the response, not in the final UI list.
        return TripRoutePublicTransportLegUIModel(
            legIndex,
            legImageId,
            lines,
            leg.alternativeLines ?: emptyList(),
            leg.alternativeLinesAfterPickupTime,
            leg.finalDestination,
            leg.dropoffTitle,
            leg.destinationTitle,
            type,
            formatAlternativeDepartures(leg.alternativeLinesAfterPickupTime),
            hasShortConnection,
            shortConnectionText,
            leg.polyline,
            leg.lineColor,
            leg.pickupLatLng,
            leg.dropoffLatLng,
            leg.legSecInstructions
        )
    }

    // Planned departures of the first two alternative lines, comma separated
    private fun formatAlternativeDepartures(lines: List<AlternativeLine>): String {
        // Considers at most the first two alternatives, and an empty list gives an empty string.
        // An alternative with no planned departure is skipped along with its separator. For
        // example, departures [a, none, c] give only the formatted time for a, because c is the
        // third entry.
        val firstLines = lines.subList(0, 2.coerceAtMost(lines.size))
        val builder = StringBuilder()
        firstLines.forEachIndexed { index, line ->
            line.trip?.plannedDepartureTs?.let { departure ->
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append(DateFormatter.formatToTime(departure.toLong()))
            }
        }
        return builder.toString()
    }

 /**
  * The pickup time becomes the title and the dropoff time the arrival time, both formatted as
  * clock times, while legStartTime keeps the raw timestamp. The high-demand flag depends on
  * heartbeat data as well as on the leg's labels.
  */
 private fun buildViaLeg(
        context:Context,
        proposalUuid: String?,
        leg: Leg,
        isPreviousLegWalking: Boolean,
        onImLateClick: (() -> Unit)?,
        rideStatus: RideStatus?
    ): TripRouteViaLegUIModel {
         /* ---------- flags and helpers --------------------------------- */
         val type              = leg.type
         // Uses the same rule as public transport legs: a walk before this leg takes over the
         // short-connection display.
         val hasShortConnection  = !isPreviousLegWalking && leg.isShortConnection
         val shortConnectionText = if (!isPreviousLegWalking && leg.isShortConnection) {
             context.getString(R.string.short_connection)
         } else null


         /* ---------- trip leg card ------------------------------------- */
         return TripRouteViaLegUIModel(
             leg                 = MultiLegBadgeHelper.getImageIdForLeg(leg.type), // resource id
             legType             = type,
             title               = leg.pickupTime?.timestamp?.toLong()?.let { DateFormatter.formatToTime(it) },
             subTitle            = leg.destinationTitle,
             arrivalTime         = leg.dropoffTime?.timestamp?.toLong()?.let { DateFormatter.formatToTime(it) },
             secondaryTitle      = leg.legSecInstructions,
             hasShortConnection  = hasShortConnection,
             shortConnectionText = shortConnectionText,
             highDemand          = hasHighDemandLabel(proposalUuid, leg.labels),
             rideStatus          = rideStatus,
             onImLateClick       = onImLateClick,
             startPoint          = leg.pickupLatLng,
             endPoint            = leg.dropoffLatLng,
             legStartTime        = leg.pickupTime?.timestamp
         )
     }
    // ---------------------------------------------------------------------
    // WALKING LEG
    // ---------------------------------------------------------------------
    private fun buildWalkingLeg(
        context:Context,
        leg: Leg,
        isShortConnection: Boolean,
        onImLateClick: (() -> Unit)?
    ): TripRouteWalkingLegUIModel {

        // Uses the leg's polyline when it has points. Otherwise it draws a straight segment from
        // pickup to dropoff, but only when both are known. With only a pickup point, listOfNotNull
        // gives one element, takeIf rejects it, and the result is an empty list.
        val polylinePoints: List<ViaLatLng> =
            leg.polyline.takeIf { !it.isNullOrEmpty() }
                ?: listOfNotNull(leg.pickupLatLng, leg.dropoffLatLng)
                    .takeIf { it.size >= 2 }
                    .orEmpty()

        // The title joins the instructions and the destination with a space, skipping nulls, so it
        // is an empty string when both are missing.
        return TripRouteWalkingLegUIModel(
                title         = listOfNotNull(leg.legInstructions, leg.destinationTitle).joinToString(" "),
                description   = leg.legDescription,
                hasShortConnection   = isShortConnection,
                shortConnectionText  = if (isShortConnection)
                    context.getString(R.string.short_connection) else null,
                onImLateClick = onImLateClick,
                polyline      = polylinePoints
            )
    }

    /**
     * True only for an accepted ride whose pickup has a non-empty ETA description, which signals
     * that the title holds that text rather than a formatted time.
     */
    private fun hasEtaDescription(rideInfo: RideInfo, rideState: RideStatus) = rideState == RideStatus.ACCEPTED && rideInfo.pickup?.etaDescription.isNullOrEmpty().not()
    /**
     * While accepted, the corner short description is preferred, falling back to the full
     * description; once boarded, only the short description is used.
     */
    private fun getDropoffDescription(rideInfo: RideInfo, rideState: RideStatus) = when (rideState) {
        RideStatus.ACCEPTED -> rideInfo.dropoff?.location?.cornerShortDescription?: rideInfo.dropoff?.location?.description
        RideStatus.BOARDED -> rideInfo.dropoff?.location?.shortDescription
        else -> null
    }
    /**
     * While accepted, the pickup's descriptive ETA text takes priority over a clock time; once
     * boarded, the dropoff ETA is wrapped in the ride_eta string.
     */
    private fun getEtaText(rideInfo: RideInfo, rideState: RideStatus) = when (rideState) {
        RideStatus.ACCEPTED -> when {
            // The next branch checks whether etaTime or internalEta exists, then formats etaTime
            // when present and internalEta otherwise.
            rideInfo.pickup?.etaDescription.isNullOrEmpty().not() -> rideInfo.pickup?.etaDescription
            (rideInfo.pickup?.etaTime ?: rideInfo.pickup?.internalEta) != null -> (rideInfo.pickup?.etaTime?.toLong() ?: rideInfo.pickup?.internalEta?.toLong())?.let { DateFormatter.formatToTime(it) }
            else -> null
        }
        RideStatus.BOARDED -> rideInfo.dropoff?.etaTime?.toLong()?.let {
            ViaRiderApplication.getInstance().localizedResources.getString(R.string.ride_eta, DateFormatter.formatToTime(it))
        }
        else -> null
    }

    /**
     * For index 0, dec() gives -1, getOrNull returns null, and the result is false.
     */
    private fun isPreviousLegWalking(index: Int, multilegProposalResponse: MultilegProposalResponse): Boolean {
        return multilegProposalResponse.legs?.getOrNull(index.dec())?.type == MultiLegType.WALKING.type
    }

    private fun isNextLegVia(index: Int, multilegProposalResponse: MultilegProposalResponse): Boolean {
        return multilegProposalResponse.legs?.getOrNull(index.inc())?.type == MultiLegType.VIA.type
    }

    /**
     * Null legs or a missing next leg give false rather than an error.
     */
    private fun hasShortConnectionAfter(index: Int, multilegProposalResponse: MultilegProposalResponse): Boolean {
        return multilegProposalResponse.legs?.getOrNull(index.inc())?.isShortConnection ?: false
    }

    /**
     * The High Demand label is not shown for the proposal whose ride is already active.
     */
    private fun hasHighDemandLabel(proposalUuidForLeg: String?, labels: List<String>?): Boolean {
        // Suppression needs both a UUID match and a non-null ride status in the heartbeat data.
        // Two null UUIDs therefore still match, but with no inter-modal data the status is null,
        // so the label is not suppressed. Null labels or labels without HIGH_DEMAND give false.
        return (proposalUuidForLeg == heartBeatManager.interModalData?.proposalUUID && heartBeatManager.interModalData?.rideStatus != null).not() && labels?.any { LegLabel.fromValue(it) == LegLabel.HIGH_DEMAND } ?: false
    }


    /**
     * Live times are shown relative to now. The value is multiplied by 1000 for the relative
     * formatter, while formatToTime receives it unscaled. The short time format is used, with
     * minutes abbreviated and at most two units.
     */
    private fun formatEta(isLiveEta: Boolean, eta: Long,context: Context): String {
        return if (isLiveEta) {
            RelativeDateTimeUtils.formatRelativeTime(
                context = context,
                timestamp = eta * 1000,
                timeFormat = RelativeDateTimeUtils.TimeFormat.Short,
                minutesFormat = RelativeDateTimeUtils.MinutesFormat.Min,
                maxUnits = 2
            )
        } else {
            DateFormatter.formatToTime(eta)
        }
    }

}
