package via.rider.features.proposal.model

import androidx.annotation.StringRes

/**
 * The sections of the proposals list, in the order they are shown. title is the section's
 * description text, when it has one.
 */
enum class SectionType(@StringRes val title: Int? = null) {
    MicroTransit,
    BookableFR,
    InterModal,
    PublicTransportation,
}
