/*
 * Maps an unavailable provider to an entry whose title prefers the body over the header; the
 * action text and type are null when there is no action.
 */
package via.rider.features.proposal.mapper

import via.rider.features.proposal.model.UnavailableProviderEntry
import via.rider.frontend.entity.ride.UnavailableProvider

class UnavailableProviderMapper {
    companion object {
        fun toUnavailableProposal(unavailableProvider: UnavailableProvider) =
            UnavailableProviderEntry(
                title = unavailableProvider.body ?: unavailableProvider.header,
                action = unavailableProvider.action?.text,
                actionType = unavailableProvider.action?.type,
            )
    }
}
