package via.rider.analytics.enums

/**
 * Whether an event reports a click or an impression; the name is the reported value.
 */
enum class EventType {
    click,
    impression
}
