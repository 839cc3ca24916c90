package via.rider.features.subservices.events

/**
 * Events related to sub-service operations.
 */
class SubServiceEvents
